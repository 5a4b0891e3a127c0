// Small replacement of the CycleViewPager library (cn.androiddevelop.cycleviewpager) written for this app.
package cn.androiddevelop.cycleviewpager.lib;

/** One banner of a CycleViewPager. */
public class BannerInfo {
    public String id;
    public String type;
    public String content;
    public String url;
    public String image;
}
