/*
 * Supplies CaseConverter's per-character callbacks to produce UpperCamel text. Underscores are
 * dropped and other separators are kept. A boundary character, and an upper-case letter after a
 * boundary, are always written in upper case; other lower-case letters are lowercased.
 */
package com.qihoo.render.common.mediatools;

/**
 * 转大驼峰命名法(首字母大写)
 */
final class UpperCamelConverter extends MTResourcePaths.CaseConverter {
    @Override
    protected void onSeparator(StringBuffer result, char c) {
        // Only the underscore is removed; other separators stay in the output.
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
        result.append(Character.toUpperCase(c));
    }

    @Override
    protected void onUpperAfterBoundary(StringBuffer result, char c) {
        // There is no check of the previous output character here, unlike the lowerCamel
        // converter, so the letter stays capitalised even right after a boundary.
        result.append(Character.toUpperCase(c));
    }
}
