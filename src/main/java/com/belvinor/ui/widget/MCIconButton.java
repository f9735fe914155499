/*
 * Builds a compound button from an inflated layout: a container holding an optional icon and a
 * label, set up from MCIconButton XML attributes by the attribute constructor. Touches, clicks,
 * tags and enabled state are forwarded to the inner container rather than handled by this outer
 * view. The stored font color and icon tint are shared by the setters and onTouch, which darkens
 * them while pressed and restores them on release or cancel. Background setters recolor the
 * container's GradientDrawable in place, so they need the layout's background to be a shape
 * drawable.
 */
package com.belvinor.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvinor.util.ALCSettings;
import com.belvinor.util.ALCUtils;

public class MCIconButton extends LinearLayout implements View.OnTouchListener
{
    private ImageView mIcon;
    private TextView mText;
    private LinearLayout mLinearLayout;
    private int mPadding;
    private int mFontColor;
    private int mIconTintColor;

    /**
     * Builds no child views; the layout and attributes are applied only by the AttributeSet
     * constructor.
     */
    public MCIconButton(Context context) {
        super(context);
    }


    public MCIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor the constructor stops here, before inflation and name-based
        // resource lookups, so the child views stay unset.
        if (isInEditMode()) {
            return;
        }

        String inflaterService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) context.getSystemService(inflaterService);

        // Inflating with this as root attaches the layout to the button, so the views found below
        // live inside it.
        View view = li.inflate(ALCUtils.getResourceId("layout", "button_icon_mc"), this);

        mLinearLayout = (LinearLayout )view.findViewById(ALCUtils.getResourceId("id", "button_mc_container"));
        mText = (TextView)view.findViewById(ALCUtils.getResourceId("id","button_mc_lbl"));
        mIcon = (ImageView)view.findViewById(ALCUtils.getResourceId("id", "button_mc_imgView"));

        // opaque black background color
        mLinearLayout.setBackgroundColor(0xff000000);

        mLinearLayout.setOnTouchListener(this);

        mIcon.setVisibility(GONE);

        // Attributes are read from this array until recycle at the end of the constructor, and it
        // must not be used after that.
        TypedArray a = context.obtainStyledAttributes(attrs, ALCUtils.getResourceIds("styleable", "MCIconButton"));

        // The GradientDrawable casts here and in the background setters depend on this resource
        // being a shape drawable.
        mLinearLayout.setBackgroundResource(ALCUtils.getResourceId("drawable", "shape_icnbtn_rouned"));

        GradientDrawable shape = (GradientDrawable)mLinearLayout.getBackground();

        // Fetch background color
        int bgColor = a.getColor(ALCUtils.getResourceId("styleable", "MCIconButton_backgroundColor"), 0);
        // Without the attribute the color is 0, which is fully transparent.
        shape.setColor(bgColor);

        // Fetch and set image
        int resId = a.getResourceId(ALCUtils.getResourceId("styleable", "MCIconButton_image"), 0);
        // A resource id of 0 means the image attribute is absent, so the icon stays hidden.
        if (resId != 0)
        {
            mIcon.setVisibility(VISIBLE);
            mIcon.setImageResource(resId);

            // Image layout params
            int defIconRightMargin = (int)getResources().getDimension(ALCUtils.getResourceId("dimen", "default_mc_icon_button_imageMarginRight"));
            int marginRight = a.getDimensionPixelSize(ALCUtils.getResourceId("styleable", "MCIconButton_imageMarginRight"), defIconRightMargin);
            // Width and height fall back to WRAP_CONTENT when their attributes are missing.
            int imgWidth = a.getDimensionPixelSize(ALCUtils.getResourceId("styleable", "MCIconButton_imageWidth"), ViewGroup.LayoutParams.WRAP_CONTENT);
            int imgHeight = a.getDimensionPixelSize(ALCUtils.getResourceId("styleable", "MCIconButton_imageHeight"), ViewGroup.LayoutParams.WRAP_CONTENT);

            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(imgWidth,imgHeight);
            imgParams.setMargins(0, 0, marginRight, 0);
            mIcon.setLayoutParams(imgParams);
        }
        else
        {
            mIcon.setVisibility(GONE);
        }

        // Fetch button text. If empty string hide it
        String title = a.getString(ALCUtils.getResourceId("styleable", "MCIconButton_text"));
        // Only an empty string hides the label; a missing attribute gives null, which leaves the
        // label visible and is still passed to setText.
        if (title != null)
        {
            if (title.length() <= 0)
                mText.setVisibility(GONE);
        }
        setText(title);

        // Set font color and size
        mFontColor = a.getColor(ALCUtils.getResourceId("styleable", "MCIconButton_fontColor"),
                getResources().getColor(ALCUtils.getResourceId("color", "default_mc_icon_button_fontcolor")));
        setTextColor(mFontColor);
        float fontSize = a.getDimension(ALCUtils.getResourceId("styleable", "MCIconButton_fontSize"),
                getResources().getDimension(ALCUtils.getResourceId("dimen", "default_mc_icon_button_fontSize")));
        // The dimension is already in pixels, hence COMPLEX_UNIT_PX.
        mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

        // Set button padding
        mPadding = a.getDimensionPixelSize(ALCUtils.getResourceId("styleable", "MCIconButton_padding"), -1);
        // The -1 default marks the padding attribute as absent; any value from 0 up, for example
        // 8px, pads all four sides equally and the per-side attributes are ignored.
        if (mPadding>=0)
        {
            mLinearLayout.setPadding(mPadding, mPadding, mPadding, mPadding);
        }
        else
        {
            mLinearLayout.setPadding(a.getDimensionPixelSize(ALCUtils.getResourceId("styleable", "MCIconButton_paddingLeft"),
                            (int) getResources().getDimension(ALCUtils.getResourceId("dimen", "default_mc_icon_button_paddingLeft"))),

                    a.getDimensionPixelSize(ALCUtils.getResourceId("styleable", "MCIconButton_paddingTop"),
                            (int)getResources().getDimension(ALCUtils.getResourceId("dimen", "default_mc_icon_button_paddingTop"))),

                    a.getDimensionPixelSize(ALCUtils.getResourceId("styleable", "MCIconButton_paddingRight"),
                            (int)getResources().getDimension(ALCUtils.getResourceId("dimen", "default_mc_icon_button_paddingRight"))),

                    a.getDimensionPixelSize(ALCUtils.getResourceId("styleable", "MCIconButton_paddingBottom"),
                            (int)getResources().getDimension(ALCUtils.getResourceId("dimen", "default_mc_icon_button_paddingBottom"))));
        }


        // The header color from ALCSettings replaces the fontColor attribute read above for the
        // label and also becomes the icon tint, so these are the colors onTouch darkens and
        // restores.
        if (mIcon != null) {
            setIconTintColor(ALCSettings.HEADER_COLOR);
        }

        if (mText != null) {
            mFontColor = ALCSettings.HEADER_COLOR;
            mText.setTextColor(mFontColor);
        }

        setTypeface(Typeface.SANS_SERIF);

        a.recycle();
    }

    public void setText(String title)
    {
        mText.setText(title);
        invalidate();
    }


    public String getText()
    {
        return mText.getText().toString();
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // Enables only the container and the icon; the label and this outer view keep their state.
        mLinearLayout.setEnabled(enabled);
        mIcon.setEnabled(enabled);
    }

    public void setTextColor(int color)
    {
        mFontColor = color;
        mText.setTextColor(color);
        invalidate();
    }

    public void setTextSize(float fontSize)
    {
        // TextView's one-argument setTextSize takes scaled pixels, unlike the pixel size used in
        // the constructor.
        mText.setTextSize(fontSize);
        invalidate();
    }

    public void setTypeface(Typeface tf)
    {
        mText.setTypeface(tf);
        invalidate();
    }


    @Override
    public void setTag(Object tag)
    {
        // The tag lives on the container, which is also the view passed to click listeners and to
        // onTouch.
        mLinearLayout.setTag(tag);
    }


    @Override
    public Object getTag()
    {
        return mLinearLayout.getTag();
    }

    public void setImageResource(int resId) {
        mIcon.setImageResource(resId);
        // Showing an icon that may have been GONE changes the button's size, hence requestLayout.
        mIcon.setVisibility(VISIBLE);

        requestLayout();
    }

    public void setIconTintColor(int color) {
        // Stored so onTouch can darken it on press and reapply it on release.
        mIconTintColor = color;
        mIcon.setColorFilter(color);
    }

    public void clearIconTintColor() {
        mIcon.clearColorFilter();
        // After clearing, the stored tint is 0, and onTouch passes that 0 to setColorFilter on the
        // next touch.
        mIconTintColor = 0;
    }

    /**
     * Overload that pads the inner container on all sides, separate from View's four-argument
     * setPadding.
     */
    public void setPadding(int padding)
    {
        mPadding = padding;
        mLinearLayout.setPadding(mPadding, mPadding, mPadding, mPadding);

        requestLayout();
    }


    @Override
    public void setBackgroundColor(int color)
    {
        // Recolors the existing shape, so its corners and stroke are kept.
        GradientDrawable shape = (GradientDrawable)mLinearLayout.getBackground();
        shape.setColor(color);
    }

    public void setBackgroundColorNoRoundCorners(int color)
    {
        GradientDrawable shape = (GradientDrawable)mLinearLayout.getBackground();
        // mutate gives this view its own drawable state, so the changes below do not reach other
        // views using the same resource.
        shape.mutate();
        shape.setCornerRadius(0);
        // Radius 0 plus a stroke in the fill color, with width from valueToDp(0), gives square
        // edges of a single color.
        shape.setStroke(ALCUtils.valueToDp(0), color);
        shape.setColor(color);
    }


    public void setBackgroundAndBorderColor(int bgColor, int borderColor)
    {
        GradientDrawable shape = (GradientDrawable)mLinearLayout.getBackground();
        shape.mutate();
        shape.setStroke(ALCUtils.valueToDp(2), borderColor);
        shape.setColor(bgColor);
    }


    @Override
    public void setOnClickListener(View.OnClickListener l)
    {
        // Clicks go to the container because it is the view that receives the touches.
        mLinearLayout.setOnClickListener(l);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {

        // Press darkens the stored colors through ALCUtils.makeColorDarker without changing the
        // fields, so release can restore them.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            mText.setTextColor(ALCUtils.makeColorDarker(mFontColor));
            mIcon.setColorFilter(ALCUtils.makeColorDarker(mIconTintColor));
        }
        else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
            mIcon.setColorFilter(mIconTintColor);
            mText.setTextColor(mFontColor);
        }

        // Returning false leaves the event unconsumed, so the container's own click handling still
        // runs.
        return false;
    }


}
