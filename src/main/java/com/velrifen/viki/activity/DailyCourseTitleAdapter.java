/*
 * Supplies LearnWhatActivity's list with daily course titles, choosing the array from the device
 * language on every call; getItem returns the same String as getTitle.
 */
package com.velrifen.viki.activity;

import com.velrifen.viki.faye.PhraseBank;

import java.util.Locale;

class DailyCourseTitleAdapter  extends LocalizedTitleAdapter{
	final LearnWhatActivity activity4;
	DailyCourseTitleAdapter(LearnWhatActivity activity4){
		super(activity4);
		this.activity4 = activity4;
	}
	@Override
	public String getTitle(int position) {
		String language = Locale.getDefault().getLanguage();

		if (!language.equals("zh")) {//非中文就显示第七组
			return PhraseBank.seventhPhrases[position];
		} else {
			return PhraseBank.firstPhrases[position];
		}

	}

	@Override
	public int getCount() {

		// The count comes from firstPhrases in every locale, so seventhPhrases needs at least as
		// many entries.
		return PhraseBank.firstPhrases.length;
	}

	@Override
	public Object getItem(int position) {

		return getTitle(position);
	}
}
