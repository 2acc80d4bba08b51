// Part of the stand-in for MagicIndicator's CommonNavigator (which no registry serves): where one title
// sits in the navigator, and where its text sits inside it, in pixels.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {

    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentRight;
}
