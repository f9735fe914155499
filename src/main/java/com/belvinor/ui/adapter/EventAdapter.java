/*
 * Binds a list of Event objects to list rows using the same ViewHolder recycling as the article
 * list. Each bind styles the title and a three-line synopsis from ALCSettings and always hides the
 * special image. When a thumbnail URL is present, it shows the frame, sets the shared loading
 * bitmap if the file is not cached yet, and asks the shared ImageLoader for the image under a name
 * built from the news id and image date. It also shows a video overlay when the event has a media
 * URL.
 */
package com.belvinor.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belvinor.GlobalVariables;
import com.belvinor.cache.ImageLoader;
import com.belvinor.cache.SimpleImageLoadingListener;
import com.belvinor.parse.Event;
import com.belvinor.ui.widget.EllipsizingTextView;
import com.belvinor.util.ALCSettings;
import com.belvinor.util.ALCUtils;

import java.util.ArrayList;

public class EventAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<Event> mEventsList;

    /**
     * The inflater of this adapter's own activity.
     */
    private LayoutInflater inflater = null;

    public EventAdapter(Activity a) {
        this.activity = a;

        // The inflater is taken from the activity once and reused for every row.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The list is stored by reference, not copied.
     */
    public void setListData(ArrayList<Event> eventsList) {
        mEventsList = eventsList;

    }

    @Override
    public int getCount() {
        // An unset list reports zero rows.
        return (mEventsList != null) ? mEventsList.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        // Valid only after setListData and for positions 0 to getCount() - 1.
        return mEventsList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        ViewHolder holder;
        // New rows are inflated once and their views cached in the holder; recycled rows take the
        // holder from the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();

            vi = inflater.inflate(ALCUtils.getResourceId("layout", "event_list_snippet"), null);

            holder.title = (EllipsizingTextView) vi.findViewById(ALCUtils.getResourceId("id", "list_title")); // title
            holder.desc = (EllipsizingTextView) vi.findViewById(ALCUtils.getResourceId("id", "list_desc")); // description
            // Setting both max lines and lines to 3 makes every synopsis take exactly three lines,
            // so rows keep the same height. This is done once per inflated view, and recycled rows
            // keep it.
            holder.desc.setMaxLines(3);
            holder.desc.setLines(3);

            holder.thumbnailImg = (ImageView) vi.findViewById(ALCUtils.getResourceId("id", "list_thumbnail")); // thumb image
            holder.specialImg = (ImageView) vi.findViewById(ALCUtils.getResourceId("id", "special_img"));
            holder.videoOverlayImg = (ImageView) vi.findViewById(ALCUtils.getResourceId("id", "video_overlay_img"));
            holder.thumbnailFrame = (FrameLayout) vi.findViewById(ALCUtils.getResourceId("id", "thumbnail_frame"));

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        Event event = mEventsList.get(position);

        holder.title.setText(event.getTitle());
        holder.title.setTextColor(ALCSettings.TITLE_FONT_COLOR);
        // Unlike the article rows, sizes here come from the configured title and description
        // settings.
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, ALCSettings.TITLE_FONT_SIZE);
        holder.title.setTypeface(ALCSettings.TITLE_FONT_TYPEFACE);

        holder.desc.setText(event.getSynopsis());
        holder.desc.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);
        holder.desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, ALCSettings.DESCRIPTION_FONT_SIZE);
        holder.desc.setTypeface(ALCSettings.DESCRIPTION_FONT_TYPEFACE);

        // Hidden on every bind, so no recycled row ever shows it.
        holder.specialImg.setVisibility(View.GONE);

        // With no thumbnail URL both the frame and the image are hidden; the else branch makes
        // both visible again for recycled rows.
        if (TextUtils.isEmpty(event.getThumbnailImageURL())) {
            holder.thumbnailFrame.setVisibility(View.GONE);
            holder.thumbnailImg.setVisibility(View.GONE);
        } else {
            holder.thumbnailFrame.setVisibility(View.VISIBLE);
            holder.thumbnailImg.setVisibility(View.VISIBLE);
            Bitmap loadingThumbImgBitmap = null;

            loadingThumbImgBitmap = GlobalVariables.getInstance().getLoadingThumbImage();
            // With news id "7" and image date "1700" the cache name is
            // "event7_thumbnail_1700.png", so a new image date gives a new file.
            String eventImageName = String.format("event%s_thumbnail_%s.png", event.getNewsID(),
                    event.getImageDate());

            ImageLoader.getInstance().setDefualtStub(-1);
            // The shared loading bitmap is set only when this file is not cached yet and that
            // bitmap exists.
            if (!ImageLoader.getInstance().isFileExits(eventImageName) && loadingThumbImgBitmap != null) {

                holder.thumbnailImg.setImageBitmap(loadingThumbImgBitmap);
            }

            // The view's tag matches the name handed to DisplayImage, recording which image this
            // row currently expects.
            holder.thumbnailImg.setTag(eventImageName);
            ImageLoader.getInstance().DisplayImage(event.getThumbnailImageURL(), activity, holder.thumbnailImg,
                    eventImageName, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingFailed() {
                            // Failures are ignored; the placeholder stays visible
                        }
                    });

            // The video overlay is set only when a thumbnail is shown, and it appears only when
            // the event has a non-empty media URL.
            if (!TextUtils.isEmpty(event.getMediaURL())) {
                holder.videoOverlayImg.setVisibility(View.VISIBLE);

            } else {
                holder.videoOverlayImg.setVisibility(View.GONE);
            }
        }
        return vi;
    }

    /**
     * Views looked up once per inflated row and reused on every later bind of that row.
     */
    public static class ViewHolder {
        public EllipsizingTextView title;
        public EllipsizingTextView desc;
        public ImageView specialImg;
        public ImageView thumbnailImg;
        public ImageView videoOverlayImg;
        public FrameLayout thumbnailFrame;
    }

}
