// Small replacement of the CardSlidePanel card-swipe widget (com.zenravik.cardslide) written for this app.
package com.zenravik.cardslide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.garvenor.android.data.model.MetaGift;

import java.util.List;

/**
 * A stack of CardItemViews over the gift list. The top card follows the finger; let go past a
 * third of the width it vanishes (to the right: type 1, to the left: type 0) and the next card
 * comes up. A tap on the top card is an item click.
 */
public class CardSlidePanel extends FrameLayout {

    public interface CardSwitchListener {
        void onShow(int index);

        void onCardVanish(int index, int type);

        void onItemClick(View cardImageView, int index);

        void onDrag(int dragDistance);
    }

    private static final int VISIBLE_CARDS = 4;

    private List<MetaGift> mData;
    private int mShowIndex;
    private int mShownIndex = -1;
    private CardSwitchListener mListener;
    private CardItemView mTopCard;
    private final int mTouchSlop;
    private float mDownX, mDownY;
    private boolean mDragging;

    public CardSlidePanel(Context context) {
        this(context, null);
    }

    public CardSlidePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCardSwitchListener(CardSwitchListener listener) {
        mListener = listener;
    }

    /** Shows the given list; later appends go into this same list. */
    public void fillData(List<MetaGift> list) {
        mData = list;
        mShowIndex = 0;
        mShownIndex = -1;
        showCards();
    }

    public void appendData(List<MetaGift> list) {
        if (mData == null) {
            fillData(list);
            return;
        }
        mData.addAll(list);
        showCards();
    }

    private void showCards() {
        removeAllViews();
        mTopCard = null;
        if (mData == null) return;
        int last = Math.min(mShowIndex + VISIBLE_CARDS, mData.size()) - 1;
        float density = getResources().getDisplayMetrics().density;
        for (int i = last; i >= mShowIndex; i--) {
            CardItemView card = new CardItemView(getContext());
            card.fillData(mData.get(i));
            int depth = i - mShowIndex;
            card.setScaleX(1 - 0.05f * depth);
            card.setScaleY(1 - 0.05f * depth);
            card.setTranslationY(depth * 8 * density);
            addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mTopCard = card;
        }
        if (mTopCard != null && mShownIndex != mShowIndex) {
            mShownIndex = mShowIndex;
            if (mListener != null) mListener.onShow(mShowIndex);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mTopCard == null) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mDragging = Math.hypot(ev.getX() - mDownX, ev.getY() - mDownY) > mTouchSlop;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mTopCard == null) return false;
        int dx = (int) (ev.getX() - mDownX);
        int dy = (int) (ev.getY() - mDownY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.hypot(dx, dy) > mTouchSlop) mDragging = true;
                if (mDragging) {
                    mTopCard.setTranslationX(dx);
                    mTopCard.setTranslationY(dy);
                    mTopCard.setRotation(dx * 10f / Math.max(1, getWidth()));
                    mTopCard.onDrag(dx);
                    if (mListener != null) mListener.onDrag(dx);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    if (mListener != null) mListener.onItemClick(mTopCard.imageView, mShowIndex);
                } else if (Math.abs(dx) > getWidth() / 3) {
                    mDragging = false;
                    // The swiped card vanishes at once and the stack is rebuilt, with no fly-off
                    // animation; the library's panel slides the card off screen.
                    int index = mShowIndex++;
                    if (mListener != null) mListener.onCardVanish(index, dx > 0 ? 1 : 0);
                    showCards();
                    return true;
                }
                // otherwise the card goes back
            case MotionEvent.ACTION_CANCEL:
                // A card let go short of the threshold snaps straight back to rest here, where the
                // library's panel slides it back with an animation.
                mDragging = false;
                mTopCard.setTranslationX(0);
                mTopCard.setTranslationY(0);
                mTopCard.setRotation(0);
                mTopCard.onDrag(0);
                return true;
        }
        return false;
    }
}
