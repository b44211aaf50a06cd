/*
 * Supplies LearnWhatActivity's list with Gaokao course titles, choosing the array from the device
 * language on every call; getItem returns the same String as getTitle.
 */
package com.velrifen.viki.activity;

import com.velrifen.viki.faye.PhraseBank;

import java.util.Locale;

class GaokaoCourseTitleAdapter  extends LocalizedTitleAdapter{
	final LearnWhatActivity activity5;
	GaokaoCourseTitleAdapter(LearnWhatActivity activity5){
		super(activity5);
		this.activity5 = activity5;
	}
	@Override
	public String getTitle(int position) {
		String language = Locale.getDefault().getLanguage();

		if (!language.equals("zh")) {//非中文就显示第九组
			return PhraseBank.ninthPhrases[position];
		} else {
			return PhraseBank.thirdPhrases[position];
		}

	}

	@Override
	public int getCount() {

		// The count comes from thirdPhrases in every locale, so ninthPhrases needs at least as
		// many entries.
		return PhraseBank.thirdPhrases.length;
	}

	@Override
	public Object getItem(int position) {

		return getTitle(position);
	}
}
