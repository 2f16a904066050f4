package com.qihoo.render.common;

public class Drawable2d {
}
