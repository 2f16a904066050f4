package com.qihoo.render.common.mediatools;

/**
 * Paths inside effect folders, and CaseConverter, the base of the case conversions of resource
 * names (lower camel, upper camel, upper snake).
 */
public final class MTResourcePaths {
    private MTResourcePaths() {
    }

    /** base + "/" + name, with exactly one slash between them (a null or empty base gives name). */
    public static String join(String base, String name) {
        if (base == null || base.isEmpty()) {
            return name;
        }
        if (name == null || name.isEmpty()) {
            return base;
        }
        String b = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
        String n = name.startsWith("/") ? name.substring(1) : name;
        return b + "/" + n;
    }

    public static String getPath(String base, String name) {
        return join(base, name);
    }

    /**
     * Walks a name char by char and lets the subclass write each one: separators ('_', '-', ' ',
     * '.', '/'), digits, other chars, the first letter of a word (onBoundary: at the start or
     * after a separator), an upper-case letter after a lower-case letter or digit
     * (onUpperAfterBoundary: a camel hump), and other upper- and lower-case letters.
     */
    public abstract static class CaseConverter {
        public String convert(String name) {
            StringBuffer result = new StringBuffer();
            if (name == null) {
                return "";
            }
            char prev = 0;
            for (int i = 0; i < name.length(); i++) {
                char c = name.charAt(i);
                if (isBoundary(c)) {
                    onSeparator(result, c);
                } else if (Character.isDigit(c)) {
                    onDigit(result, c);
                } else if (Character.isLetter(c)) {
                    boolean wordStart = i == 0 || isBoundary(prev) || result.length() == 0;
                    if (wordStart) {
                        onBoundary(result, c);
                    } else if (Character.isUpperCase(c)) {
                        if (Character.isLowerCase(prev) || Character.isDigit(prev)) {
                            onUpperAfterBoundary(result, c);
                        } else {
                            onUpperCase(result, c);
                        }
                    } else {
                        onLowerCase(result, c);
                    }
                } else {
                    onOther(result, c);
                }
                prev = c;
            }
            return result.toString();
        }

        protected boolean isBoundary(char c) {
            return c == '_' || c == '-' || c == ' ' || c == '.' || c == '/';
        }

        protected abstract void onSeparator(StringBuffer result, char c);

        protected abstract void onDigit(StringBuffer result, char c);

        protected abstract void onLowerCase(StringBuffer result, char c);

        protected abstract void onOther(StringBuffer result, char c);

        protected abstract void onUpperCase(StringBuffer result, char c);

        protected abstract void onBoundary(StringBuffer result, char c);

        protected abstract void onUpperAfterBoundary(StringBuffer result, char c);
    }
}
