/*
 * Supplies LearnWhatActivity's list with Toefl course titles, choosing the array from the device
 * language on every call; getItem returns the same String as getTitle.
 */
package com.velrifen.viki.activity;

import com.velrifen.viki.faye.PhraseBank;

import java.util.Locale;

class ToeflCourseTitleAdapter  extends LocalizedTitleAdapter{
	final LearnWhatActivity activity7;
	ToeflCourseTitleAdapter(LearnWhatActivity activity7){
		super(activity7);
		this.activity7 = activity7;
	}
	@Override
	public String getTitle(int position) {
		String language = Locale.getDefault().getLanguage();

		if (!language.equals("zh")) {//非中文就显示第十组
			return PhraseBank.tenthPhrases[position];
		} else {
			return PhraseBank.fourthPhrases[position];
		}

	}

	@Override
	public int getCount() {

		// The count comes from fourthPhrases in every locale, so tenthPhrases needs at least as
		// many entries.
		return PhraseBank.fourthPhrases.length;
	}

	@Override
	public Object getItem(int position) {

		return getTitle(position);
	}
}
