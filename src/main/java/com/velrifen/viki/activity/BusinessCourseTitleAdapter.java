/*
 * Supplies LearnWhatActivity's list with business course titles, choosing the phrase array from
 * the device language each time a title is asked for; getItem returns the same String as getTitle.
 */
package com.velrifen.viki.activity;

import com.velrifen.viki.faye.PhraseBank;

import java.util.Locale;

class BusinessCourseTitleAdapter extends LocalizedTitleAdapter{
	final LearnWhatActivity activity2;
	BusinessCourseTitleAdapter(LearnWhatActivity activity2){
		super(activity2);
		this.activity2 = activity2;
	}
	@Override
	public String getTitle(int position) {
		String language = Locale.getDefault().getLanguage();

		if (!language.equals("zh")) {//非中文就显示第十二组
			return PhraseBank.twelfthPhrases[position];
		} else {
			return PhraseBank.sixthPhrases[position];
		}

	}
	@Override
	public int getCount() {

		// The count comes from sixthPhrases in every locale, so twelfthPhrases needs at least as
		// many entries.
		return PhraseBank.sixthPhrases.length;
	}

	@Override
	public Object getItem(int position) {
		return getTitle(position);
	}
}
