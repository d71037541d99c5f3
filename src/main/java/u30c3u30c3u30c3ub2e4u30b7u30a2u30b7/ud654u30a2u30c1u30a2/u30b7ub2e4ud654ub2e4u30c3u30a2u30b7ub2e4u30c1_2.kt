package u30c3u30c3u30c3ub2e4u30b7u30a2u30b7.ud654u30a2u30c1u30a2

object u30b7ub2e4ud654ub2e4u30c3u30a2u30b7ub2e4u30c1_2 {
    /** The side of the largest square that fits in a width by height box. */
    fun 다シアシ(width: Int, height: Int): Int = minOf(width, height)
}
