/*
 * Bridges the R8-shortened names that the decompiled code uses to Apollo Android's real API
 * (com.apollographql.apollo 2.5.14).
 */
package e4.a.a

/** ApolloClient (its R8-named members are in com/apollographql/apollo/R8Names.kt) */
typealias b = com.apollographql.apollo.ApolloClient
