/*
 * Checks JavaFun's hand helpers on flat hands (makeOut, makeSingle, makeScore) and on ready-made
 * groups (cardScore), with the wild rank passed as a string.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.pelnetec.JavaFun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Cards are suit * 16 + rank (1 = A, 11..13 = J..K); 78 and 79 are printed jokers.
@RunWith(RobolectricTestRunner.class)
public class MyHelperTest {
    // 3-4-5 of suit 0 is the only pure sequence, so it wins over the set 5, 21, 37
    private static final String HAND = "[3,4,5,21,37]";

    @Test
    public void makeOutListsMeldsThenLeftovers() {
        assertEquals("[[3,4,5],[21,37]]", JavaFun.makeOut(HAND, "0"));
    }

    @Test
    public void makeSingleListsLeftovers() {
        assertEquals("[21,37]", JavaFun.makeSingle(HAND, "0"));
    }

    @Test
    public void makeScoreCountsLeftovers() {
        // 21 and 37 are both rank 5, so the score is 5 + 5 = 10.
        assertEquals("10", JavaFun.makeScore(HAND, "0"));
    }

    @Test
    public void cardScoreCountsGroupsThatAreNotMelds() {
        // 21, 37 and 53 are 5s of suits 1, 2 and 3, a valid set worth nothing; only the lone 7
        // counts.
        assertEquals("7", JavaFun.cardScore("[[3,4,5],[21,37,53],[7]]", "0"));
    }

    @Test
    public void withoutPureSequenceEveryCardCounts() {
        // With no pure sequence every card counts: 5 + 5 + 5 + 7 + 8 = 30.
        assertEquals("30", JavaFun.makeScore("[21,37,53,7,8]", "0"));
        assertEquals("30", JavaFun.cardScore("[[21,37,53],[7,8]]", "0"));
    }

    @Test
    public void wildRankAndPrintedJokerCompleteSequences() {
        // 36-78-38 is 4-joker-6, 53-25-55 is 5-(wild 9)-7
        String hand = "[1,2,3,36,78,38,53,25,55]";
        assertEquals("0", JavaFun.makeScore(hand, "9"));
        // 19 is 4 + 6 + 9: the joker 78 joins 53 and 55 as 5-joker-7, leaving 36, 38 and 25.
        assertEquals("19", JavaFun.makeScore(hand, "0"));
        // a wild-rank card is a joker even in its own place, so 4-5-6 is not pure with id 5
        assertEquals("25", JavaFun.cardScore("[[4,5,6],[7,8]]", "5"));
        // Here 4-5-6 is pure and only 7 + 8 = 15 counts; above, the wild 5 scores nothing, so 4 +
        // 6 + 7 + 8 = 25.
        assertEquals("15", JavaFun.cardScore("[[4,5,6],[7,8]]", "0"));
    }

    @Test
    public void aceIsLowOrHighButDoesNotWrap() {
        // 28, 29 and 17 are Q, K and A of suit 1, a valid run with the ace high.
        assertEquals("0", JavaFun.cardScore("[[1,2,3],[28,29,17]]", "0"));
        // K-A-2 is not a run, so K, A, 2 and 7 give 10 + 10 + 2 + 7 = 29.
        assertEquals("29", JavaFun.cardScore("[[1,2,3],[29,17,18],[7]]", "0"));
    }

    @Test
    public void setNeedsDistinctSuits() {
        assertEquals("0", JavaFun.cardScore("[[1,2,3],[5,21,37]]", "0"));
        // Two 5s of suit 1 break the set, so its three 5s count 15.
        assertEquals("15", JavaFun.cardScore("[[1,2,3],[21,21,37]]", "0"));
    }

    @Test
    public void pointsAreCappedAt80() {
        // No three cards meld; 9, J, K, 10, Q, A, 8, 8 and J give 85, cut to 80.
        assertEquals("80", JavaFun.makeScore("[9,11,13,26,28,33,40,56,59]", "0"));
    }

    @Test
    public void badInput() {
        assertNull(JavaFun.makeOut("[1,2", "0"));
        assertNull(JavaFun.makeSingle("[1,2", "0"));
        assertNull(JavaFun.makeScore("[1,2", "0"));
        assertNull(JavaFun.cardScore("[[1,2", "0"));
        assertNull(JavaFun.makeScore(HAND, "300"));
        assertNull(JavaFun.cardScore("[[1,2,3]]", "300"));
        // A wild id of 300 gives null from the scorers above but throws from makeOut and
        // makeSingle.
        assertThrows(NumberFormatException.class, () -> JavaFun.makeOut(HAND, "300"));
        assertThrows(NumberFormatException.class, () -> JavaFun.makeSingle(HAND, "300"));
    }
}
