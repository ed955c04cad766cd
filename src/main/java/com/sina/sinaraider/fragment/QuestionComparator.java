/*
 * Orders MyQuestionsModel items. compare casts both arguments, so any other element type throws
 * ClassCastException, and then delegates to compareModels, which returns 0 for every pair.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.MyQuestionsModel;

import java.util.Comparator;

class QuestionComparator implements Comparator {
	final MyQuestionsFragment fragment;

	QuestionComparator(MyQuestionsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int compare(Object object1, Object object2){
		MyQuestionsModel obj1 = (MyQuestionsModel)object1;
		MyQuestionsModel obj2 = (MyQuestionsModel)object2;
		return compareModels(obj1, obj2);
	}
	
	public int compareModels(MyQuestionsModel obj1, MyQuestionsModel obj2) {
		return 0;
	}
}
