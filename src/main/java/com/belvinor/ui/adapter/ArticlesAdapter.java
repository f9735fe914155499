/*
 * Binds a list of Article objects to list rows. Each row view is inflated once and its child views
 * are cached in a ViewHolder stored as the view's tag, so recycled rows skip the lookups. Every
 * bind restyles the divider, title, synopsis and date from ALCSettings. The thumbnail frame is
 * then either hidden or given a placeholder while the shared ImageLoader fetches the small feature
 * image under a file name built from the article guid and the image URL.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvinor.GlobalVariables;
import com.belvinor.cache.FileCache;
import com.belvinor.cache.ImageLoader;
import com.belvinor.cache.SimpleImageLoadingListener;
import com.belvinor.parse.Article;
import com.belvinor.util.ALCSettings;
import com.belvinor.util.ALCUtils;
import com.belvinor.util.DateUtils;

import java.util.List;

public class ArticlesAdapter extends BaseAdapter {

    private Activity mActivity;
    private List<Article> mArticleList;

    /**
     * The inflater of this adapter's own activity.
     */
    private LayoutInflater inflater = null;

    public enum AdapterType {

        SEARCH,
        ARTICLE
    }

    /**
     * Changed only through setAdapterType; defaults to ARTICLE.
     */
    private AdapterType mAdapterType = AdapterType.ARTICLE;

    public ArticlesAdapter(Activity a) {
        this.mActivity = a;

        // The inflater is looked up once here and reused for every new row.
        inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public void setAdapterType(AdapterType adapterType){
        mAdapterType = adapterType;
    }

    /**
     * Keeps the caller's list by reference; later changes to that list show up in getCount and
     * getView.
     */
    public void setListData(List<Article> articleList) {
        mArticleList = articleList;

    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty, so the list shows no rows instead of failing.
        return (mArticleList != null) ? mArticleList.size() : 0;
    }

    public List<Article> getListData() {
        return mArticleList;
    }

    @Override
    public Object getItem(int position) {

        // Requires setListData to have been called and position to lie in 0 to getCount() - 1.
        return mArticleList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The id is just the position, so it does not stay with an article when the list order
        // changes.
        return position;
    }

    public int getItemIndex(Article item) {

        // Relies on Article equality and returns -1 when the item is not in the list.
        return mArticleList.indexOf(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        ViewHolder holder;
        // Only a fresh row is inflated and looked up; a recycled row reuses the holder from its
        // tag, which is why every field below is set again on each bind.
        if (convertView == null) {
            holder = new ViewHolder();

            vi = inflater.inflate(ALCUtils.getResourceId("layout", "article_list_item"), null);

            holder.articleTitle = (TextView) vi.findViewById(ALCUtils.getResourceId("id", "rss_title")); // title
            holder.articleDescription = (TextView) vi.findViewById(ALCUtils.getResourceId("id", "rss_description")); // description
            holder.articlePostDate = (TextView) vi.findViewById(ALCUtils.getResourceId("id", "rss_date")); // publish date
            holder.articlesThumbnail = (ImageView) vi.findViewById(ALCUtils.getResourceId("id", "rss_thumbnail")); // thumb image
            holder.thumbnailFrame = (LinearLayout) vi.findViewById(ALCUtils.getResourceId("id", "rss_thumbnail_layer")); // thumb frame
            holder.listDivider = vi.findViewById(ALCUtils.getResourceId("id", "list_divider"));

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        Article articleObj = mArticleList.get(position);
        // The divider is recoloured on each bind, and alpha 127 out of 255 makes it roughly half
        // transparent.
        holder.listDivider.setVisibility(View.VISIBLE);
        holder.listDivider.setBackgroundColor(ALCSettings.TITLE_FONT_COLOR);
        holder.listDivider.getBackground().setAlpha(127);
        holder.articleTitle.setText(articleObj.getTitle());
        holder.articleTitle.setTextColor(ALCSettings.TITLE_FONT_COLOR);
        // Article rows use fixed sizes (13sp title, 11sp text) rather than the configured font
        // sizes.
        holder.articleTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        holder.articleTitle.setTypeface(ALCSettings.TITLE_FONT_TYPEFACE);

        holder.articleDescription.setText(articleObj.getSynopsis());
        holder.articleDescription.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);
        holder.articleDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        holder.articleDescription.setTypeface(ALCSettings.DESCRIPTION_FONT_TYPEFACE);

        // The pattern gives a four-digit year, month and day, then 24-hour time with minutes.
        holder.articlePostDate.setText(DateUtils.systemFormatDate(articleObj.getPubDate(), "yyyy-MM-dd HH:mm"));
        holder.articlePostDate.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);
        holder.articlePostDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

        // An empty or null image URL hides the whole frame; a recycled row must have it shown
        // again in the else branch.
        if (TextUtils.isEmpty(articleObj.getFeatureImageSmall())) {
            holder.thumbnailFrame.setVisibility(View.GONE);
        } else {
            holder.thumbnailFrame.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().setDefualtStub(-1);
            Bitmap loadingThumbImgBitmap = null;
            loadingThumbImgBitmap = GlobalVariables.getInstance().getLoadingThumbImage();
            // The cache name joins the guid with the name FileCache derives from the URL, so two
            // articles that share an image URL still get separate files.
            String articleImgName = String.format("article%s_%s", articleObj.getGuid(),
                    FileCache.createFileName(articleObj.getFeatureImageSmall()));

            // Resetting to the blank drawable stops a recycled row from showing the previous
            // article's image while the new one loads.
            holder.articlesThumbnail.setImageResource(ALCUtils.getResourceId("drawable", "ic_blank_img"));

            // The shared loading bitmap replaces the blank drawable only when the image is not
            // already cached and that bitmap is available.
            if (!ImageLoader.getInstance().isFileExits(articleImgName) && loadingThumbImgBitmap != null) {
                holder.articlesThumbnail.setImageBitmap(loadingThumbImgBitmap);
            }
            // The tag holds the same name that is passed to DisplayImage, so the view records
            // which image it was last bound to.
            holder.articlesThumbnail.setTag(articleImgName);
            ImageLoader.getInstance().DisplayImage(articleObj.getFeatureImageSmall(), mActivity, holder.articlesThumbnail,
                    articleImgName, new SimpleImageLoadingListener());
        }
        return vi;
    }

    /**
     * Row child views cached at inflation; the fields are filled in getView and never reassigned
     * while the row is recycled.
     */
    public static class ViewHolder {
        public TextView articleTitle;
        public TextView articleDescription;
        public TextView articlePostDate;
        public ImageView articlesThumbnail;
        public LinearLayout thumbnailFrame;
        public View listDivider;

    }

}
