/*
 * A ClickableSpan that only styles linked text: no underline, a normal or pressed color chosen by
 * a flag the caller sets, and bold text when asked; its click handler does nothing.
 */
package my.com.dranonex.Helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class DirectToUrlSpan extends ClickableSpan
{
    protected String mUrl;
    protected Context mContext;
    protected boolean mIsPressed;
    protected int mNormalTextColor = Color.parseColor("#444444");
    protected int mPressedTextColor = Color.parseColor("#bf4343");
    protected int mPressedBackgroundColor = Color.parseColor("#00000000");
    protected Boolean mBold;

    public DirectToUrlSpan(String url, Boolean bold, Context ctx, int textColor)
    {
        mUrl = url;
        mBold = bold;
        mContext = ctx;
        // The given color replaces the field's default, so that default is never used.
        mNormalTextColor = textColor;
    }

    public void setPressed(boolean isSelected)
    {
        // Only stores the flag; updateDrawState reads it, so the new color shows the next time the
        // text is drawn.
        mIsPressed = isSelected;
    }

    @Override
    public void updateDrawState(TextPaint ds)
    {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(mIsPressed ? mPressedTextColor : mNormalTextColor);
        // Both cases use a fully transparent background, so pressing changes only the text color.
        ds.bgColor = mIsPressed ? mPressedBackgroundColor : Color.parseColor("#00000000");
        // mBold is a Boolean object, so a null passed to the constructor throws here when it is
        // unboxed.
        if(mBold){
            ds.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    @Override
    public void onClick(View widget)
    {
    }
}
