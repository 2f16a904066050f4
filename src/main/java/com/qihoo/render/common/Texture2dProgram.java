package com.qihoo.render.common;

public class Texture2dProgram {
}
