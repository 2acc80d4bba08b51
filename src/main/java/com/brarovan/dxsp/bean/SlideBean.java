package com.brarovan.dxsp.bean;

/**
 * 轮播图数据。SelectionFragment 只为它建一个空列表，没有读写任何字段。
 */
public class SlideBean {
}
