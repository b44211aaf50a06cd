/*
 * Supplies LearnWhatActivity's list with Cet course titles, choosing the array from the device
 * language on every call; getItem returns the same String as getTitle.
 */
package com.velrifen.viki.activity;

import com.velrifen.viki.faye.PhraseBank;

import java.util.Locale;

class CetCourseTitleAdapter  extends LocalizedTitleAdapter{
	final LearnWhatActivity activity3;
	CetCourseTitleAdapter(LearnWhatActivity activity3){
		super(activity3);
		this.activity3 = activity3;
	}
	@Override
	public String getTitle(int position) {
		String language = Locale.getDefault().getLanguage();

		if (!language.equals("zh")) {//非中文就显示第八组
			return PhraseBank.eighthPhrases[position];
		} else {
			return PhraseBank.secondPhrases[position];
		}

	}

	@Override
	public int getCount() {

		// The count comes from secondPhrases in every locale, so eighthPhrases needs at least as
		// many entries.
		return PhraseBank.secondPhrases.length;
	}

	@Override
	public Object getItem(int position) {

		return getTitle(position);
	}
}
