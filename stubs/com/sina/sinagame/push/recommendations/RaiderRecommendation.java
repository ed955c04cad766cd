// Stand-in for the outside push SDK (not served by any registry): a recommendation of this kind.
package com.sina.sinagame.push.recommendations;

public class RaiderRecommendation extends Recommendation {
}
