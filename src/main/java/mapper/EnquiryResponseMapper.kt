package mapper

/**
 * Maps the data of an IDV GraphQL reply for IDVDataSourceImpl. The operation's Data carries no
 * field in this build (its root field is not in the repo), so the data is handed on as read.
 */
class EnquiryResponseMapper {
    fun map(data: Any): Any = data
}
