/*
 * Classifies FeatureTypeEnum values: isCategoryFeature accepts seven listed types, and
 * getKey2Index maps a type to a position from 0 to 3.
 */
package com.pelravan.common.helper;

import com.pelravan.swi.common.bo.FeatureType;
import com.pelravan.swi.common.bo.FeatureType.FeatureTypeEnum;

public class FeatureTypeHelper {
	/**
	 * Check if a feature set is a category feature
	 * 
	 * @param type
	 * @return
	 */
	public static boolean isCategoryFeature(FeatureType.FeatureTypeEnum type) {
		if (type == FeatureType.FeatureTypeEnum.asl1
				|| type == FeatureType.FeatureTypeEnum.asl1_adg
				|| type == FeatureType.FeatureTypeEnum.asl1_camp
				|| type == FeatureType.FeatureTypeEnum.asl1_ctl1
				|| type == FeatureType.FeatureTypeEnum.ctl1
				|| type == FeatureType.FeatureTypeEnum.ctl1_asl1
				|| type == FeatureType.FeatureTypeEnum.net_ctl1) {
			return true;
		} else{
			return false;
		}
	}
	

	/**
	 * Types not named here get 0, the same as asl1 and ctl1; asl1_crtv gets 3 although
	 * isCategoryFeature returns false for it.
	 */
	public static int getKey2Index(FeatureTypeEnum type){
		if (FeatureTypeEnum.asl1 == type || FeatureTypeEnum.ctl1 == type){
			return 0;
		} else if (FeatureTypeEnum.asl1_camp == type || FeatureTypeEnum.asl1_ctl1 == type
				|| FeatureTypeEnum.ctl1_asl1 == type || FeatureTypeEnum.net_ctl1 == type){
			return 1;
		} else if (FeatureTypeEnum.asl1_adg == type){
			return 2;
		} else if (FeatureTypeEnum.asl1_crtv == type){
			return 3;
		}		
		return 0;
	}

	public static void main(String[] args) {
		// adg_crtv_net is not in the category list and prints false; asl1_ctl1 prints true.
		FeatureTypeEnum t = FeatureTypeEnum.adg_crtv_net;
		boolean b = isCategoryFeature(t);
		System.out.println(t.name() + ":" + b);
		
		t = FeatureTypeEnum.asl1_ctl1;
		b = isCategoryFeature(t);
		System.out.println(t.name() + ":" + b);
		
	}
}
