package codes

/**
 * The GraphQL error codes BaseGraphQLApiLite maps to AuthenticationRequiredException and
 * MelvaVoException. The codes themselves are not in the repo, so both lists are empty here.
 */
object AuthErrorCodes {
    fun authenticationRequiredCodes(): Collection<String> = emptyList()

    fun melvaVoCodes(): Collection<String> = emptyList()
}
