/*
 * Turns a scrolling view into a pager over pages held in one LinearLayout. The view implements
 * PageSlide and owns a TotalSlide, which reads and writes the view's scroll position through
 * getScroll and setScroll, found by reflection. On the first touch of a gesture TotalSlide records
 * the scroll position. On release it either moves its target one page size on or keeps it, and a
 * Handler-driven Runnable steps the scroll by a fixed amount every millisecond until the target is
 * passed, then lands on it. The page size comes from setFlipSize when positive, otherwise from the
 * view's measured size less padding.
 */
package com.garvenor.android.pageslidescroll;

import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public interface PageSlide {
    class TotalSlide{
        /**
         * Pixels added to or taken from the scroll on each animation step.
         */
        private float speed=20;
        private  float defautFill;
        private int pageNo=0;
        private PageSlide pageSlide;
        private Method get;
        private Method set;
        /**
         * Target scroll position of the current page; Down and Up hold the scroll at gesture start
         * and at release.
         */
        private float now=0;
        private float Down=0;
        private float Up=0;
        /**
         * Signed step applied each tick: positive scrolls forward, negative scrolls back.
         */
        private float value=0;
        /**
         * True between gestures, which tells MyTouchEvent to record Down; after a release it holds
         * the drag direction until the animation ends.
         */
        private boolean forward=true;
        LinearLayout linearLayout;
        LinearLayout.LayoutParams params;
        private AppCompatActivity context;
        private List<View> pageList= new ArrayList<>();
        private Handler handler=new Handler();
        private Runnable runnable=new Runnable() {
            @Override
            public void run() {
                try {
                    // Target reached or passed in the direction of travel, so the steps stop. With
                    // speed 20 and target 1080: at 1070 the step gives 1090; the next tick sees
                    // 1090 ≥ 1080, sets 1060, and the step below brings it to exactly 1080.
                    if((forward&&(float)get.invoke(pageSlide)>=now)||(!forward&&(float)get.invoke(pageSlide)<=now)){
                        set.invoke(pageSlide,(int)(now-value));
                        forward=true;
                        handler.removeCallbacks(runnable);
                    }
                    else{
                        handler.postDelayed(runnable,1);
                    }
                    // When the target is 0 and the step is positive, the current scroll is written
                    // back instead of being stepped.
                    if(now==0&&value>0)
                        set.invoke(pageSlide,(int)(float)get.invoke(pageSlide));
                    else set.invoke(pageSlide,(int)((float)get.invoke(pageSlide)+value));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        };
        private float fill;
        public void setSpeed(float speed){
            this.speed=speed;
        }
        /**
         * get and set stay null unless the view is one of the two slide views; a missing method
         * throws NoSuchMethodException to the caller.
         */
        TotalSlide(PageSlide pageSlide) throws NoSuchMethodException {
            this.pageSlide=pageSlide;
            if(pageSlide instanceof SlideHorizontalScrollView){
                get= pageSlide.getClass().getMethod("getScroll");
                // Looked up with Integer.class, so setScroll must take a boxed Integer, not an
                // int.
                set=pageSlide.getClass().getMethod("setScroll", Integer.class);

            }
            else if(pageSlide instanceof SlideScrollView){
                get= pageSlide.getClass().getMethod("getScroll");
                set=pageSlide.getClass().getMethod("setScroll", Integer.class);
            }
        }

        /**
         * 添加页面
         * @param viewResourceId 页面 LayoutId
         * */
        public void addPage(@LayoutRes int viewResourceId){
            // Inflates with the context of the layout that holds the pages.
            insertPage(LayoutInflater.from(linearLayout.getContext()).inflate(viewResourceId,null));
        }

        /**
         * 添加页面
         * @param page 页面 View
         * */
        public void addPage(View page){
            insertPage(page);
        }

        /**
         * 切换到目标页
         * @param pageId 目标页码
         *
         * */

        public void changePage(int pageId){
            if(pageId>=pageList.size()|| pageId<0)return;
            // A positive flip size overrides the measured one; the jump below has no animation,
            // e.g. page 2 at a size of 1080 scrolls to 2160.
            if(fill<=0)
                now=defautFill*pageId;
            else  now=fill*pageId;
            try {
                set.invoke(pageSlide,(int)now);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            this.pageNo=pageId;
        }

        /**
         * 设置滑动切换页面的触发值
         * @param fill 一次切换距离
         *
         * */

        public void setFlipSize(float fill){
            this.fill=fill;
        }

        public void onMeasure(int widthMeasureSpec,int heightMeasureSpec){

            if(pageSlide instanceof SlideHorizontalScrollView){
                // Child padding also narrows each page; e.g. width 1080 with no own padding and a
                // child padding of 20 on each side gives 1040.
                int horizontal=0;

                View contentScrollView = ((SlideHorizontalScrollView) pageSlide).getChildAt(0);
                if(contentScrollView != null){
                    horizontal=contentScrollView.getPaddingLeft()+contentScrollView.getPaddingRight();
                }
                // Page size is the measured width minus the view's and the child's horizontal
                // padding.
                defautFill= ( (SlideHorizontalScrollView) pageSlide).getMeasuredWidth()
                        -((SlideHorizontalScrollView) pageSlide).getPaddingLeft()
                        -((SlideHorizontalScrollView) pageSlide).getPaddingRight()-horizontal;

            }
            else if(pageSlide instanceof SlideScrollView){
                // Same computation along the height.
                int Vertical=0;
                View contentScrollView = ((SlideScrollView) pageSlide).getChildAt(0);
                if(contentScrollView != null){
                    Vertical=contentScrollView.getPaddingTop()+contentScrollView.getPaddingBottom();

                }
               defautFill= ( (SlideScrollView) pageSlide).getMeasuredHeight()
                        -((SlideScrollView) pageSlide).getPaddingTop()
                        -((SlideScrollView) pageSlide).getPaddingBottom()-Vertical;
            }
        }

        public int getPageNo(){
            return this.pageNo;
        }

        /**
         * 删除页面
         * @param pageId 要删除页面的页码
         * */

        public void removePage(int pageId){
            if(pageId>=pageList.size()|| pageId<0)return;
            linearLayout.removeView(pageList.get(pageId));
            // Pages after the removed one move down one index.
            pageList.remove(pageId);
        }
        private void insertPage(View page){
            // Replaces any layout params, so every page gets the same params object.
            page.setLayoutParams(params);
            pageList.add(page);
            linearLayout.addView(page);
        }
        public boolean MyTouchEvent(MotionEvent event) throws InvocationTargetException, IllegalAccessException {
            if(forward) {
                // Runs for the first event after forward was reset, which marks the gesture start.
                Down = (float)get.invoke(pageSlide);
                forward=!forward;
            }
            if(event.getAction()==MotionEvent.ACTION_UP) {
                Up = (float)get.invoke(pageSlide);
                // Example: a drag from 0 to 300 gives value 300 and forward true, and 300 > 250
                // turns the page.
                value=(Up>Down?(Up-Down):(Down-Up));
                forward=(Up>Down);
                if(value>250){
                    value=(forward?speed:-speed);
                    if(fill<=0) {
                        // Moves one page in the drag direction; pageNo is the target divided by
                        // the page size, e.g. 2160 / 1080 = 2.
                        now = forward ? now + defautFill : now - defautFill;
                        pageNo = (int) (now / defautFill);
                    }
                    else {
                        now = forward ? now + fill : now - fill;
                        pageNo = (int) (now / fill);
                    }
                    handler.post(runnable);
                }
                else{
                    // Short drag: the target is unchanged and the step points back toward it.
                    value=(forward?-speed:speed);
                    handler.post(runnable);
                }
                // The release never reaches the view's default handling, so only the animation
                // above moves the view.
                return false;
            }
            // Other events go to the view's default scrolling, so the content follows the finger.
            return pageSlide.TouchEvent(event);
        }
    }
    TotalSlide getTotalSlide();
    /**
     * Takes a boxed Integer to match the reflective lookup in TotalSlide.
     */
    void setScroll(Integer scroll);
    /**
     * Must run the view's default touch handling, not onTouchEvent, or MyTouchEvent would call
     * itself.
     */
    boolean TouchEvent(MotionEvent event);
    /**
     * Must return float, because the Runnable casts the reflective result to float, and that works
     * only on a boxed Float.
     */
    float getScroll();
    void setFlipSize(float fill);
}
