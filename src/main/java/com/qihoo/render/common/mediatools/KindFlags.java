/*
 * Packs a resource kind into the low four bits of an int and an error marker into a higher bit.
 * Each predicate reports false whenever the error bit is set, whatever the kind bits hold.
 */
package com.qihoo.render.common.mediatools;

/**
 * 资源类型定义, 资源处理状态
 */
public class KindFlags {
	
	public static final int KIND_NONE = 0;
	public static final int KIND_FIRST  = 1;
	public static final int KIND_SECOND  = 2;
	public static final int KIND_THIRD  = 3;
	public static final int KIND_FOURTH  = 4;
	public static final int KIND_FIFTH  = 5;
	public static final int KIND_SIXTH  = 6;
	/**
	 * The kind occupies bits 0 to 3 (values 0 to 15). Bits above the mask are ignored when the
	 * kind is compared.
	 */
	public static final int KIND_MASK = 0x0000000f;
	
	/**
	 * This is bit 8, outside KIND_MASK, so it can be combined with any kind without changing it.
	 */
	public static final int FLAG_ERROR = 0x00000100;

	/**
	 * Accepts kinds 1 to 5, because the upper bound is exclusive. For example, 0x05 gives true,
	 * 0x06 gives false, and 0x105 gives false because of the error bit.
	 */
	public static boolean isPrimaryKind(int flags){			
		if(!hasErrorFlag(flags)){
			int kind = flags & KIND_MASK;
			return KIND_FIRST  <= kind && kind <KIND_SIXTH;
		}
		return false;
	}

	public static boolean isKindFive(int flags){			
		if(!hasErrorFlag(flags)){
			return  KIND_FIFTH == (flags & KIND_MASK) ;
		}
		return false;
	}
	
	public static boolean isKindTwo(int flags){			
		if(!hasErrorFlag(flags)){
			return  KIND_SECOND == (flags & KIND_MASK) ;
		}
		return false;
	}
	
	public static boolean isKindFour(int flags){			
		if(!hasErrorFlag(flags)){
			return  KIND_FOURTH == (flags & KIND_MASK) ;
		}
		return false;
	}
	
	public static boolean hasErrorFlag(int flags){
		return (flags & FLAG_ERROR) != 0;
	}
	
}
