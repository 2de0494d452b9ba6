/*
 * Maps integer part-of-speech codes 1 to 15 to ReadablePos entries, each holding an English label
 * and a Chinese-plus-English label. The table is filled once in the static block, and callers
 * reach it through the single shared instance. Any code outside that range yields null from both
 * lookups.
 */
package com.liulishuo.lingodarwin.word.model;

import android.util.SparseArray;

public final class PartOfSpeech
{

	public final static PartOfSpeech instance = new PartOfSpeech();
	/**
	 * Keyed by the numeric code. It is static and only written in the static block, so every
	 * lookup after class loading reads the same fixed contents.
	 */
	private final static SparseArray<ReadablePos> posTable = new SparseArray<>();

	static
	{
		posTable.put(1, new ReadablePos("determiner", "限定词 determiner"));
		posTable.put(2, new ReadablePos("adjective", "形容词 adjective"));
		posTable.put(3, new ReadablePos("adverb", "副词 adverb"));
		posTable.put(4, new ReadablePos("preposition", "介词 preposition"));
		posTable.put(5, new ReadablePos("conjunction", "连词 conjunction"));
		posTable.put(6, new ReadablePos("pronoun", "代词 pronoun"));
		posTable.put(7, new ReadablePos("noun", "名词 noun"));
		posTable.put(8, new ReadablePos("verb", "动词 verb"));
		posTable.put(9, new ReadablePos("auxiliary verb", "助动词 auxiliary verb"));
		posTable.put(10, new ReadablePos("modal verb", "情态动词 modal verb"));
		posTable.put(11, new ReadablePos("phrasal verb", "短语动词 phrasal verb"));
		posTable.put(12, new ReadablePos("exclamation", "感叹词 exclamation"));
		posTable.put(13, new ReadablePos("number", "数词 number"));
		posTable.put(14, new ReadablePos("ordinal number", "序数词 ordinal number"));
		posTable.put(15, new ReadablePos("infinitive marker", "不定式标记 infinitive marker"));
	}

	private PartOfSpeech()
	{
	}

	/**
	 * Returns getPos of the entry for the code, for example the noun entry for 7. It returns null
	 * for unknown codes such as 0 or 16.
	 */
	public final String lookupPos(int paramInt)
	{
		ReadablePos localReadablePos = posTable.get(paramInt);
		if (localReadablePos != null) {
			return localReadablePos.getPos();
		}
		return null;
	}

	/**
	 * Same lookup as lookupPos but returns getPosEn of the entry, again null when the code has no
	 * entry.
	 */
	public final String lookupPosEn(int paramInt)
	{
		ReadablePos localReadablePos = posTable.get(paramInt);
		if (localReadablePos != null) {
			return localReadablePos.getPosEn();
		}
		return null;
	}
}
