package fm

import java.util.SortedMap

object x_2 {
    // Request parameters in name order, as the query signature expects
    fun o(params: Map<String, String>): SortedMap<String, String> = params.toSortedMap()
}
