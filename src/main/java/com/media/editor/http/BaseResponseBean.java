/*
 * Empty base type, which DefaultResponseBean extends.
 */
package com.media.editor.http;

public class BaseResponseBean {
}
