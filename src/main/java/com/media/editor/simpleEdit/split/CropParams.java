/*
 * Holds a crop rectangle as position and size, four edge arrays, and the right and bottom edges
 * derived from them.
 */
package com.media.editor.simpleEdit.split;

//裁剪后的参数
public class CropParams{
	public float x,y,width,height;
	public int[][] leftEdges;
	public int[][] topEdges;
	public int[][] rightEdges;
	public int[][] bottomEdges;
	public float right,bottom;
	public CropParams(float x,float y,float w,float h,int[][] le,int[][] to,int[][] re,int[][] bo){
		this.x=x;
		this.y=y;
		this.width=w;
		this.height=h;
		this.leftEdges=le;
		this.topEdges=to;
		this.rightEdges=re;
		this.bottomEdges=bo;
		
		// right and bottom are derived only here; the public fields can later be reassigned
		// without updating them.
		this.right=this.x+this.width;
		this.bottom=this.y+this.height;
	}
	/**
	 * Copies the edge arrays by reference, so both objects share and see changes to the same
	 * int[][] data.
	 */
	public void copyFrom(CropParams source){
		this.x=source.x;
		this.y=source.y;
		this.width=source.width;
		this.height=source.height;
		this.right=source.right;
		this.bottom=source.bottom;
		this.leftEdges=source.leftEdges;
		this.topEdges=source.topEdges;
		this.rightEdges=source.rightEdges;
		this.bottomEdges=source.bottomEdges;
	}
	public CropParams(CropParams source){
		this.x=source.x;
		this.y=source.y;
		this.width=source.width;
		this.height=source.height;
		this.right=source.right;
		this.bottom=source.bottom;
		this.leftEdges=source.leftEdges;
		this.topEdges=source.topEdges;
		this.rightEdges=source.rightEdges;
		this.bottomEdges=source.bottomEdges;
	}
}
