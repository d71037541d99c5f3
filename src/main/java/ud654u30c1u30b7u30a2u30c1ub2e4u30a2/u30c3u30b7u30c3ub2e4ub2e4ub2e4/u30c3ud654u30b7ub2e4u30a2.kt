package ud654u30c1u30b7u30a2u30c1ub2e4u30a2.u30c3u30b7u30c3ub2e4ub2e4ub2e4

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object u30c3ud654u30b7ub2e4u30a2 {
    /** The dispatcher that network and disk work runs on. */
    fun シ다ッ다(): CoroutineDispatcher = Dispatchers.IO
}
