/*
 * Sorts a card list by option and, for the name and company options, rebuilds it as letter
 * buckets, each preceded by a header card. sortedWith works on a copy and leaves the input as it
 * is. Headers are new BusinessCard objects made from the letter.
 */
package app.helper;

import app.cards.BusinessCard;
import app.sorting.CompanyAscendingComparator;
import app.sorting.CompanyDescendingComparator;
import app.sorting.DefaultCardComparator;
import app.sorting.NameAscendingComparator;
import app.sorting.NameDescendingComparator;
import app.sorting.TimeAscendingComparator;
import app.sorting.TimeDescendingComparator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * Provides basic methods for sorting business cards.
 *
 * @see BusinessCard
 */
public final class CardSorter
{
	/**
	 * Groups the cards by the first character.
	 * "A" card1, card2, "B" card1, card2, "C" card1, ...
	 * Sort options without grouping return the sorted cards that are not external.
	 */
	public static final List<BusinessCard> groupByAlphabet(List<? extends BusinessCard> originalCardList,
			int sortOption)
	{
		final List<BusinessCard> result = new ArrayList<>();
		String[] slotNames = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "Ñ", "O",
				"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
		// Options 0 to 5 pick the comparators in the order written; any other value, negatives
		// included, uses DefaultCardComparator.
		Comparator<BusinessCard> comparator = sortOption == 0 ? new NameAscendingComparator<>()
				: sortOption == 1 ? new NameDescendingComparator<>()
				: sortOption == 2 ? new TimeAscendingComparator<>()
				: sortOption == 3 ? new TimeDescendingComparator<>()
				: sortOption == 4 ? new CompanyAscendingComparator<>()
				: sortOption != 5 ? new DefaultCardComparator<>() : new CompanyDescendingComparator<>();
		List<BusinessCard> cardList = CollectionsKt.sortedWith(originalCardList, comparator);
		// Options 1 and 5 reverse the slots in place, so the buckets run from Z to A.
		if (sortOption == 1 || sortOption == 5)
		{
			for (int front = 0, back = slotNames.length - 1; front < back; front++, back--)
			{
				String swap = slotNames[front];
				slotNames[front] = slotNames[back];
				slotNames[back] = swap;
			}
		}
		// Options 2 and 3, and any value outside 0 to 5, take this ungrouped path, the only one
		// that drops external cards.
		if (sortOption != 0 && sortOption != 1 && sortOption != 4 && sortOption != 5)
		{
			ArrayList<BusinessCard> ownCards = new ArrayList<>();
			for (BusinessCard card : cardList)
				if (!card.external)
					ownCards.add(card);
			result.addAll(ownCards);
		}
		else
		{
			for (String letter : slotNames)
			{
				ArrayList<BusinessCard> cards = new ArrayList<>();
				for (BusinessCard card : cardList)
				{
					String value = sortOption == 4 || sortOption == 5 ? card.getCompanyName() : card.getName();
					// This is a case-insensitive match on the first character. A value starting
					// with a digit, a symbol or an unlisted letter, or an empty value, matches no
					// slot and is left out.
					if (StringsKt.regionMatches(value, 0, letter, 0, letter.length(), true))
						cards.add(card);
				}
				// A header is added only for a non-empty bucket.
				if (!cards.isEmpty())
				{
					BusinessCard mark = new BusinessCard(true, letter);
					result.add(mark);
				}
				result.addAll(cards);
			}
		}
		return result;
	}
	
}
