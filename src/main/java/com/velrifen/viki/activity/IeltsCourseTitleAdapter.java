/*
 * Supplies LearnWhatActivity's list with Ielts course titles, choosing the array from the device
 * language on every call; getItem returns the same String as getTitle.
 */
package com.velrifen.viki.activity;

import com.velrifen.viki.faye.PhraseBank;

import java.util.Locale;

class IeltsCourseTitleAdapter extends LocalizedTitleAdapter{
	final LearnWhatActivity activity6;
	IeltsCourseTitleAdapter(LearnWhatActivity activity6){
		super(activity6);
		this.activity6 = activity6;
	}
	@Override
	public String getTitle(int position) {
		String language = Locale.getDefault().getLanguage();

		if (!language.equals("zh")) {//非中文就显示第十一组
			return PhraseBank.eleventhPhrases[position];
		} else {
			return PhraseBank.fifthPhrases[position];
		}

	}

	@Override
	public int getCount() {

		// The count comes from fifthPhrases in every locale, so eleventhPhrases needs at least as
		// many entries.
		return PhraseBank.fifthPhrases.length;
	}

	@Override
	public Object getItem(int position) {

		return getTitle(position);
	}
}
