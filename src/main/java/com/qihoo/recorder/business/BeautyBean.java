package com.qihoo.recorder.business;

public class BeautyBean {
}
