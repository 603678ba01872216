package org.cocos2dx.javascript;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rummy hands: a card is suit << 4 | rank (1 = A .. 13 = K). 0x4E, 0x4F and every card of the wild
 * rank (id & 0x0F, none for 0) are jokers; a wild-rank card always counts as a joker, so a group
 * holding one is never a pure sequence.
 */
public class MyHelper {
    private static final long INF = 1 << 20;

    public static String makeout(byte[] cards, byte id) {
        List<List<Integer>> groups = arrange(cards, id & 15);
        if (groups.get(groups.size() - 1).isEmpty())
            groups.remove(groups.size() - 1);
        return new JSONArray(groups).toString();
    }

    public static String makesingle(byte[] cards, byte id) {
        List<List<Integer>> groups = arrange(cards, id & 15);
        return new JSONArray(groups.get(groups.size() - 1)).toString();
    }

    public static String makescore(byte[] cards, byte id) {
        return String.valueOf(score(arrange(cards, id & 15), id & 15));
    }

    public static String cardsscore(String groups, byte id) throws JSONException {
        JSONArray array = new JSONArray(groups);
        List<List<Integer>> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONArray group = array.getJSONArray(i);
            List<Integer> cards = new ArrayList<>();
            for (int k = 0; k < group.length(); k++)
                cards.add(group.getInt(k) & 255);
            list.add(cards);
        }
        return String.valueOf(score(list, id & 15));
    }

    private static boolean joker(int c, int w) {
        return c == 0x4E || c == 0x4F || w != 0 && (c & 15) == w;
    }

    private static int points(int c, int w) {
        int r = c & 15;
        return joker(c, w) ? 0 : r >= 2 && r <= 10 ? r : 10;
    }

    private static int span(int bits) {
        return 32 - Integer.numberOfLeadingZeros(bits) - Integer.numberOfTrailingZeros(bits);
    }

    // 0: no meld, 1: meld, 2: pure sequence; nat holds the group's non-joker cards
    private static int kind(List<Integer> nat, int jokers) {
        int n = nat.size(), t = n + jokers, rb = 0, sb = 0;
        if (t < 3)
            return 0;
        for (int c : nat) {
            if (c >> 4 > 3 || (c & 15) < 1 || (c & 15) > 13)
                return 0;
            rb |= 1 << (c & 15);
            sb |= 1 << (c >> 4);
        }
        int nr = Integer.bitCount(rb), ns = Integer.bitCount(sb);
        if (n == 0 || nr == 1 && ns == n && t <= 4)
            return 1;
        // A low, or A high (rank bit 1 moved to 14)
        if (ns == 1 && nr == n && t <= 13 && Math.min(span(rb), span(rb & ~2 | (rb & 2) << 13)) <= t)
            return jokers == 0 ? 2 : 1;
        return 0;
    }

    private static int score(List<List<Integer>> groups, int w) {
        int dead = 0, all = 0;
        boolean pure = false;
        for (List<Integer> g : groups) {
            List<Integer> nat = new ArrayList<>();
            int p = 0;
            for (int c : g) {
                p += points(c, w);
                if (!joker(c, w))
                    nat.add(c);
            }
            int k = kind(nat, g.size() - nat.size());
            all += p;
            dead += k == 0 ? p : 0;
            pure |= k == 2;
        }
        return Math.min(80, pure ? dead : all);
    }

    // Melds first, then the leftover group (possibly empty) last.
    private static List<List<Integer>> arrange(byte[] cards, int w) {
        Hand h = new Hand(cards, w);
        long mask = (1L << h.nat.size()) - 1;
        int j = h.jok.size(), need = h.best(mask, j, 1)[0] < INF ? 1 : 0, ji = 0;
        List<List<Integer>> out = new ArrayList<>();
        List<Integer> left = new ArrayList<>();
        while (mask != 0) {
            int i = Long.numberOfTrailingZeros(mask), x = (int) h.best(mask, j, need)[1];
            if (x < 0) {
                left.add(h.nat.get(i));
                mask &= ~(1L << i);
                continue;
            }
            long[] m = h.byLow.get(i).get(x);
            List<Integer> g = new ArrayList<>();
            for (int k = 0; k < h.nat.size(); k++)
                if ((m[0] >> k & 1) != 0)
                    g.add(h.nat.get(k));
            boolean king = g.stream().anyMatch(c -> (c & 15) == 13);
            g.sort(Comparator.comparingInt(c -> c + (king && (c & 15) == 1 ? 13 : 0)));
            for (int k = 0; k < m[1]; k++)
                g.add(h.jok.get(ji++));
            out.add(g);
            mask &= ~m[0];
            j -= (int) m[1];
            need &= (int) (1 - m[2]);
        }
        left.addAll(h.jok.subList(ji, h.jok.size()));
        out.add(left);
        return out;
    }

    private static final class Hand {
        final List<Integer> nat = new ArrayList<>(), jok = new ArrayList<>();
        final int[] pts;
        // candidate melds {natural-card mask, jokers needed, pure 0/1}, by lowest card index
        final List<List<long[]>> byLow = new ArrayList<>();
        final Map<Long, long[]> memo = new HashMap<>();

        Hand(byte[] cards, int w) {
            for (byte b : cards)
                (joker(b & 255, w) ? jok : nat).add(b & 255);
            pts = new int[nat.size()];
            for (int i = 0; i < nat.size(); i++) {
                pts[i] = points(nat.get(i), w);
                byLow.add(new ArrayList<>());
            }
            // l < 16: cards of suit l (sequences); else cards of rank l - 16 (sets)
            for (int l = 0; l < 32; l++) {
                List<Integer> idx = new ArrayList<>();
                for (int i = 0; i < nat.size(); i++)
                    if ((l < 16 ? nat.get(i) >> 4 : 16 + (nat.get(i) & 15)) == l)
                        idx.add(i);
                for (int sub = 1; sub < 1 << idx.size(); sub++) {
                    long mask = 0;
                    List<Integer> vals = new ArrayList<>();
                    for (int k = 0; k < idx.size(); k++)
                        if ((sub >> k & 1) != 0) {
                            mask |= 1L << idx.get(k);
                            vals.add(nat.get(idx.get(k)));
                        }
                    for (int k = 0; k <= jok.size() && (l < 16 || vals.size() > 1); k++) {
                        int kd = kind(vals, k);
                        if (kd > 0) {
                            byLow.get(Long.numberOfTrailingZeros(mask)).add(new long[] {mask, k, kd - 1});
                            break;
                        }
                    }
                }
            }
            // fewer jokers first, so ties keep jokers for later melds
            byLow.forEach(c -> c.sort(Comparator.comparingLong(m -> m[1])));
        }

        // {fewest points of the naturals in mask with j jokers free, chosen meld or -1 for a
        // leftover}; need 1: a pure sequence is still due
        long[] best(long mask, int j, int need) {
            if (mask == 0)
                return new long[] {need == 0 ? 0 : INF, -1};
            long key = (mask << 6 | j) << 1 | need;
            long[] r = memo.get(key);
            if (r != null)
                return r;
            int i = Long.numberOfTrailingZeros(mask);
            r = new long[] {pts[i] + best(mask & ~(1L << i), j, need)[0], -1};
            List<long[]> c = byLow.get(i);
            for (int x = 0; x < c.size(); x++) {
                long[] m = c.get(x);
                if ((m[0] & mask) == m[0] && m[1] <= j) {
                    long s = best(mask & ~m[0], j - (int) m[1], need & (int) (1 - m[2]))[0];
                    if (s <= r[0] && (s < r[0] || r[1] < 0))
                        r = new long[] {s, x};
                }
            }
            memo.put(key, r);
            return r;
        }
    }
}
