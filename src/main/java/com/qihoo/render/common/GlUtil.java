package com.qihoo.render.common;

public class GlUtil {
}
