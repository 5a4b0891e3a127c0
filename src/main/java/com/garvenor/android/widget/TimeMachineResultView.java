/*
 * Renders a randomly chosen story script as vertical text, laid out in columns that fill from
 * right to left. setUserInfo picks a script from the JSON stored by saveTimeMachineJson and fills
 * in the user's name. It then turns the text into one child view per Chinese character, plus one
 * view per run of other characters, each tagged with a type. onLayout reads those tags to size and
 * stack the children top to bottom in each column, starting a new column to the left when one
 * fills. It also rotates non-Chinese runs by 90 degrees so they read along the column. The name is
 * framed by two icon images, and one marked phrase is drawn in red.
 */
package com.garvenor.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvenor.android.R;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.Persist;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeMachineResultView extends ViewGroup {

    private String userName;
    private int userSex;

    /**
     * These tags are stored on each child view and read by onLayout to pick a size rule, so every
     * child must carry one of these Integer tags.
     */
    private static final int CHINESE_TYPE = 0;
    private static final int NO_CHINESE_TYPE = 1;
    private static final int IMAGE_TYPE = 2;
    /**
     * Fallback script returned when nothing usable is stored. It contains the placeholder markup
     * that initView expands.
     */
    private String testStr = "_N_穿越到了唐朝，同时带过去_$一部iPhone 7$_，没有电，后悔万分。";

    private Typeface fontFace;
    private Context mContext;
    /**
     * Script ids that getResult avoids when picking. The list is emptied once its size equals the
     * length of the stored script list.
     */
    private List<Integer> scriptIds = new ArrayList<>();

    public static final String TIME_MACHINE_DATA = "time_machine_data";

    public TimeMachineResultView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public TimeMachineResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public TimeMachineResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * Loads the asset font once per view; every character and text-run view uses it.
     */
    private void init() {
        fontFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/FZCJT.ttf");
    }

    /**
     * Measures each child so getMeasuredHeight is valid for the fallback branch in onLayout. The
     * view's own size comes from the default measurement in super.onMeasure.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Positions children in columns width/6 wide, filled right to left. For a 600px-wide view with
     * no padding, each column is 100px: the first spans x 400 to 500, and each overflow moves the
     * column 100px left. Within a column, children stack from the top, and currentBottom tracks
     * how far it is filled. Sizes are written into each child's layout params here rather than
     * taken from measurement.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = this.getWidth();
        int height = this.getHeight();
        int childLeft = width / 6;
        int childTop = 0;

        int count = getChildCount();
        int realRight = width - getPaddingRight() - childLeft;
        int currentBottom = 0;

        boolean isImageLeft = true;

        for (int i = 0; i < count; i++) {

            View childView = this.getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();

            // Unboxing the tag throws if a child lacks an Integer tag, so only views made by
            // createItemView and createEnglishView belong in this group.
            int tag = (int) childView.getTag();
            if (tag == CHINESE_TYPE) {
                lp.height = DisplayUtil.dip2px(mContext, 23);
                lp.width = width / 6;

            } else if (tag == NO_CHINESE_TYPE) { // 旋转之前获取并根据内容长度调整高度
                String contentText = ((TextView) childView).getText().toString();
                // The run is rotated about its centre, so its text length estimate goes into
                // lp.height, and the same value plus 10dp into lp.width; the two swap visually
                // after rotation.
                childView.setRotation(90);
                lp.height = getViewHeight(contentText);
                lp.width = getViewHeight(contentText) + DisplayUtil.dip2px(mContext, 10);
            } else if (tag == IMAGE_TYPE) { //旋转前根据顺序保持左右内边距，旋转后长宽高颠倒，所以设置高时等同设置宽
                // An icon takes only 10dp of column height.
                lp.height = DisplayUtil.dip2px(mContext, 10);
                // The flag alternates: the first icon gets 18dp of right padding, the next 18dp of
                // left padding, and so on. This pairs the left and right icons that frame the
                // name.
                if (isImageLeft) {
                    childView.setPadding(0, 0, DisplayUtil.dip2px(mContext, 18), 0);
                    isImageLeft = false;
                } else {
                    childView.setPadding(DisplayUtil.dip2px(mContext, 18), 0, 0, 0);
                    isImageLeft = true;
                }

                lp.width = width / 6;
            } else {
                lp.height = childView.getMeasuredHeight();
                lp.width = width / 6;
            }

            // A child that would pass the bottom padding starts a new column one width/6 further
            // left, with currentBottom reset to 0. For example, with 800px of usable height and
            // 790px already filled, a 23dp character (more than 10px) moves to the top of the next
            // column.
            int lcTmp = 0;
            int heightTmp = lp.height;

            // 当前列放不下时换到左边一列
            if (heightTmp + currentBottom > height - getPaddingTop() - getPaddingBottom()) {
                realRight -= childLeft;
                currentBottom = 0;
            }
            childTop = getPaddingTop() + currentBottom;
            //计算元素在竖屏中的位置
            int rightTmp = realRight + lp.width;
            int bottomTmp = childTop + lp.height;

            //旋转的非中文元素向左偏移多出的宽度
            lcTmp = realRight;
            // A rotated run is wider than a column, so its left edge is pulled left by the excess
            // (lp.width - width/6), while its right edge stays at realRight + lp.width.
            if (tag == NO_CHINESE_TYPE) {
                lcTmp = realRight - (lp.width - childLeft);
                rightTmp = realRight + lp.width;
            }

            // Text found inside the pipe-separated smallSpaceChar string is moved up 12dp and
            // reserves 12dp less column height, which closes the gap before it. bottomTmp was
            // computed before the shift, so the bottom edge stays put and the view grows 12dp at
            // the top.
            if (childView instanceof TextView) {

                String contentText = ((TextView) childView).getText().toString();
                if (smallSpaceChar.contains(contentText)) {
                    childTop -= DisplayUtil.dip2px(mContext, 12);
                    heightTmp -= DisplayUtil.dip2px(mContext, 12);
                }
            }

            childView.layout(lcTmp, childTop, rightTmp, bottomTmp);

            // Advances by the possibly reduced height, so the next child starts right after the
            // space reserved for this one.
            currentBottom += heightTmp;
        }
    }

    /**
     * Separator-delimited punctuation set, matched with a substring test in onLayout.
     */
    private String smallSpaceChar = "，|。| | |,|.|?|？|";

    /**
     * Returns MarginLayoutParams so that children inflated from XML also satisfy the cast in
     * onLayout.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Stores the name and sex, then rebuilds every child from a freshly picked script. A sex of 1
     * picks from the male scripts; any other value picks from the female scripts.
     */
    public void setUserInfo(String user, int sex) {
        userName = user;
        userSex = sex;
        initView();
    }

    private void initView() {
        // An empty script_content leaves the existing children untouched.
        String contentString = getResult();
        if (TextUtils.isEmpty(contentString)) {
            return;
        }
        // 第一个 _N_ 替换为带左右图标标记的用户名，其余 _N_ 直接替换为用户名
        String contentStringFormat = contentString;
        // For example, with userName "Li" the fallback becomes "[Li]穿越到了唐朝，同时带过去_$一部iPhone
        // 7$_，没有电，后悔万分。".
        if (contentString.contains("_N_")) {
            contentStringFormat = contentString.substring(0, contentString.indexOf("_N_")) + "[";
            contentStringFormat += userName + "]" + contentString.substring(contentString.indexOf("_N_") + 3);
        }

        contentStringFormat = contentStringFormat.replace("_N_", userName);

        // _$ ... $_ 之间的内容标记为红色高亮
        String highlightFormat = contentStringFormat;
        // Only the first _$ and the first $_ are converted. The example above becomes
        // "...带过去{一部iPhone 7}，...", and createItemView then draws that phrase in red.
        if (contentStringFormat.contains("_$") && contentStringFormat.contains("$_")) {
            highlightFormat = contentStringFormat.substring(0, contentStringFormat.indexOf("_$")) + "{";
            highlightFormat += contentStringFormat.substring(contentStringFormat.indexOf("_$") + 2, contentStringFormat.indexOf("$_"));
            highlightFormat += "}" + contentStringFormat.substring(contentStringFormat.indexOf("$_") + 2);
        }

        createItemView(highlightFormat);
    }

    /**
     * Walks the string one char at a time. [ and ] add the left and right icons and turn red on
     * and off; { and } only switch red. Each Chinese char becomes its own view, and other chars
     * gather in englishChar until a marker or a Chinese char flushes them as one run. "{一部iPhone
     * 7}" yields red views for 一 and 部 and one red "iPhone 7" run. Children are added in reading
     * order, which onLayout relies on.
     */
    private void createItemView(String contentStringFormat) {
        if (TextUtils.isEmpty(contentStringFormat)) {
            return;
        }
        // Old children are removed first, so repeated setUserInfo calls do not append a second
        // copy.
        removeAllViews();
        char[] array = contentStringFormat.toCharArray();
        String englishChar = "";

        boolean isRedTextView = false;

        for (char aChar : array) {
            if ("[".equals(aChar + "")) { //用户名左侧图标
                if (!TextUtils.isEmpty(englishChar)) {createEnglishView(englishChar, isRedTextView);englishChar = "";}
                ImageView pre = new ImageView(mContext);
                pre.setTag(IMAGE_TYPE);
                pre.setImageResource(R.drawable.icon_time_machine_left);
                addView(pre, new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Turns red on, so the name between the two icons is drawn in red.
                isRedTextView = true;
            } else if ("]".equals(aChar + "")) {
                if (!TextUtils.isEmpty(englishChar)) {createEnglishView(englishChar, isRedTextView);englishChar = "";}
                ImageView post = new ImageView(mContext);
                post.setTag(IMAGE_TYPE);
                post.setImageResource(R.drawable.icon_time_machine_right);
                addView(post, new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                isRedTextView = false;
            } else if ("{".equals(aChar + "")) {
                if (!TextUtils.isEmpty(englishChar)) {createEnglishView(englishChar, isRedTextView);englishChar = "";}
                isRedTextView = true;
            } else if ("}".equals(aChar + "")) {
                if (!TextUtils.isEmpty(englishChar)) {createEnglishView(englishChar, isRedTextView);englishChar = "";}
                isRedTextView = false;
            } else if (checkIsChinese(aChar)) { //遇到汉字
                if (!TextUtils.isEmpty(englishChar)) {createEnglishView(englishChar, isRedTextView);englishChar = "";}
                //其他都是不带英文的汉字
                TextView item = new TextView(mContext);
                item.setText(aChar + "");
                if (isRedTextView) item.setTextColor(Color.parseColor("#e0082c"));
                item.setTag(CHINESE_TYPE);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                item.setTypeface(fontFace);
                item.setGravity(Gravity.CENTER);
                addView(item, layoutParams);
            } else { //如果是英文加入  组合
                englishChar = englishChar + aChar;
            }
        }
    }

    //碰到英文拼接创建控件
    private void createEnglishView(String englishChar, boolean isRedTextView) {
        //组合好 添加控件
        TextView item = new TextView(mContext);
        // Builds one run in the same font and size. Single-line keeps it in one row so the rotated
        // view reads as one vertical strip. The NO_CHINESE_TYPE tag makes onLayout rotate it and
        // size it with getViewHeight.
        item.setText(englishChar);
        if (isRedTextView) item.setTextColor(Color.parseColor("#e0082c"));
        item.setSingleLine(true);
        item.setTag(NO_CHINESE_TYPE);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        item.setTypeface(fontFace);
        item.setGravity(Gravity.CENTER);
        addView(item, layoutParams);
    }



    /**
     * Estimates a run's length in px from per-char widths. Runs of under three chars use 26dp for
     * chars strictly between 'A' and 'Z' and 25dp for others; longer runs use 21dp and 14dp.
     * "iPhone 7" has eight chars, one of them such a capital, giving 21 + 7*14 = 119dp. An empty
     * string gives 0.
     */
    private int getViewHeight(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }

        char[] array = text.toCharArray();
        int totalWeight = 0;

        for (int i = 0; i < array.length; i++) {

            if (array.length < 3) {
                // 如果是大写 宽度稍大
                if (array[i] > 'A' && array[i] < 'Z') {
                    totalWeight += DisplayUtil.dip2px(mContext,26);
                } else {
                    totalWeight += DisplayUtil.dip2px(mContext,25);
                }
            } else {
                // 如果是大写 宽度稍大
                if (array[i] > 'A' && array[i] < 'Z') {
                    totalWeight += DisplayUtil.dip2px(mContext,21);
                } else {
                    totalWeight += DisplayUtil.dip2px(mContext,14);
                }
            }

        }

        return totalWeight;
    }


    /**
     * Treats a char as Chinese when its encoding in the platform default charset takes more than
     * one byte. Under UTF-8, ASCII chars take one byte and CJK chars three, so full-width
     * punctuation such as "，" also counts as Chinese.
     */
    private boolean checkIsChinese(char checkChar) {
        char c = checkChar;
        String aa = "" + c;
        int asii = aa.getBytes().length;

        return asii > 1;
    }

    /**
     * Splits the script list by script_sex: 1 goes into male_data, 2 into female_data, and any
     * other value into both. The split is stored under script_list_data_new, and the whole object
     * is persisted as a string. Empty input, an empty object or an empty list saves nothing. A
     * JSONException, such as an item without script_sex, aborts the save.
     */
    public static void saveTimeMachineJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject timeMachineJson = new JSONObject(json);
            if (timeMachineJson.length() <= 0) {
                return;
            }

            JSONArray scriptListData = timeMachineJson.optJSONArray("script_list_data");
            if (scriptListData != null && scriptListData.length() > 0) {
                JSONArray maleArray = new JSONArray();
                JSONArray femaleArray = new JSONArray();
                for (int i = 0; i < scriptListData.length(); i++) {
                    JSONObject item = scriptListData.optJSONObject(i);
                    int scriptSex = item.getInt("script_sex");
                    if (scriptSex == 1) {
                        maleArray.put(item);
                    } else if (scriptSex == 2) {
                        femaleArray.put(item);
                    } else {
                        maleArray.put(item);
                        femaleArray.put(item);
                    }
                }
                JSONObject newData = new JSONObject();
                newData.put("male_data", maleArray);
                newData.put("female_data", femaleArray);
                timeMachineJson.put("script_list_data_new", newData);
                Persist.set(TIME_MACHINE_DATA, timeMachineJson.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the persisted object, or null when nothing is stored or the stored text does not
     * parse.
     */
    public static JSONObject getTimeMachineJson() {

        String content = Persist.getString(TIME_MACHINE_DATA, "");
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                return jsonObject;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Picks a random script from the list for the user's sex. (int)(Math.random()*n) gives an
     * index from 0 to n-1; for four scripts, 0 to 3. If the list is empty, optJSONObject returns
     * null and testStr is returned, as it also is when nothing is stored.
     */
    private String getResult() {
        JSONObject timeMachineJson = getTimeMachineJson();
        if (timeMachineJson != null) {
            JSONObject contentJson = timeMachineJson.optJSONObject("script_list_data_new");

            JSONArray contentArray = timeMachineJson.optJSONArray("script_list_data");
            if (contentArray.length() == scriptIds.size()) {
                scriptIds.clear();
            }

            JSONObject contentObjectTmp;
            JSONArray selectArray = contentArray;
            // This first pick is replaced by the loop below; here only the choice of array
            // matters.
            if (userSex == 1) { //male
                selectArray = contentJson.optJSONArray("male_data");
                contentObjectTmp = selectArray.optJSONObject((int) (Math.random() * selectArray.length()));
            } else {
                selectArray = contentJson.optJSONArray("female_data");
                contentObjectTmp = selectArray.optJSONObject((int) (Math.random() * selectArray.length()));
            }

            // Draws again while the picked script_id is already in scriptIds, and stops on a null
            // pick.
            while (true) {
                contentObjectTmp = selectArray.optJSONObject((int) (Math.random() * selectArray.length()));
                if (contentObjectTmp == null) {
                    break;
                }
                int scriptId = contentObjectTmp.optInt("script_id");
                if (!scriptIds.contains(scriptId)) {
                    break;
                }
            }

            if (contentObjectTmp != null) {
                // optString gives "" for missing content, which initView treats as empty and
                // skips.
                return contentObjectTmp.optString("script_content");
            }
        }
        return testStr;
    }
}
