package com.qihoo.render.common.mediatools;

public class InputChecker {
}
