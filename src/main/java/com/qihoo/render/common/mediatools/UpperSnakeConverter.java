/*
 * Supplies CaseConverter's per-character callbacks to produce UPPER_SNAKE text. Lower-case letters
 * are uppercased and separators, including the underscore, are kept. An underscore is inserted
 * before an upper-case letter unless the last output character already counts as a boundary by
 * isBoundary.
 */
package com.qihoo.render.common.mediatools;

/**
 * 转大蛇形命名法(大写并用下划线分割)
 */
final class UpperSnakeConverter extends MTResourcePaths.CaseConverter {

    @Override
    protected void onSeparator(StringBuffer result, char c) {
        result.append(c);
    }

    @Override
    protected void onDigit(StringBuffer result, char c) {
        result.append(c);
    }

    @Override
    protected void onLowerCase(StringBuffer result, char c) {
        result.append(Character.toUpperCase(c));
    }

    @Override
    protected void onOther(StringBuffer result, char c) {
        result.append(c);
    }

    @Override
    protected void onUpperCase(StringBuffer result, char c) {
        // This reads the last character already written, so something must have been appended
        // first. The check avoids a second underscore when the previous output is already a
        // boundary.
        if (!isBoundary(result.charAt(result.length() - 1))) {
            result.append('_');
        }
        result.append(c);
    }

    @Override
    protected void onBoundary(StringBuffer result, char c) {
        result.append(Character.toUpperCase(c));
    }

    @Override
    protected void onUpperAfterBoundary(StringBuffer result, char c) {
        // The same boundary test as onUpperCase applies, but the letter is also forced to upper
        // case.
        if (!isBoundary(result.charAt(result.length() - 1))) {
            result.append('_');
        }
        result.append(Character.toUpperCase(c));
    }
}
