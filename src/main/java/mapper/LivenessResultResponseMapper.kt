package mapper

/**
 * Maps the data of an IDV GraphQL reply for IDVDataSourceImpl: the operation's Data, with its root
 * object as the operation's reader read it, is handed on as read.
 */
class LivenessResultResponseMapper {
    fun map(data: Any): Any = data
}
