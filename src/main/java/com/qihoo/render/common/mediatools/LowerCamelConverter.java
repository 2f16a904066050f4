/*
 * Supplies CaseConverter's per-character callbacks to produce lowerCamel text. Underscores are
 * dropped and other separators are kept. Boundary characters are lowercased, and an upper-case
 * letter after a boundary is capitalised unless the last output character is itself a boundary by
 * isBoundary.
 */
package com.qihoo.render.common.mediatools;

/**
 * 转小驼峰命名法(首字母小写)
 */
final class LowerCamelConverter extends MTResourcePaths.CaseConverter {

    @Override
    protected void onSeparator(StringBuffer result, char c) {
        // Only the underscore is removed; any other separator character passes through unchanged.
        if (c == '_') {
            return;
        }
        result.append(c);
    }

    @Override
    protected void onDigit(StringBuffer result, char c) {
        result.append(c);
    }

    @Override
    protected void onLowerCase(StringBuffer result, char c) {
        result.append(Character.toLowerCase(c));
    }

    @Override
    protected void onOther(StringBuffer result, char c) {
        result.append(c);
    }

    @Override
    protected void onUpperCase(StringBuffer result, char c) {
        result.append(c);
    }

    @Override
    protected void onBoundary(StringBuffer result, char c) {
        result.append(Character.toLowerCase(c));
    }

    @Override
    protected void onUpperAfterBoundary(StringBuffer result, char c) {
        // The check reads the last character already written, so something must have been appended
        // before this callback; on an empty buffer charAt(-1) throws.
        if (isBoundary(result.charAt(result.length() - 1))) {
            result.append(Character.toLowerCase(c));
        } else {
            result.append(Character.toUpperCase(c));
        }
    }
}
