package com.microblink.entities.recognizers.blinkcard;

/**
 * Payment card network that issued a card, in the order of the native issuer codes.
 */
public enum CardIssuer {
    Other,
    AmericanExpress,
    ChinaUnionPay,
    Diners,
    DiscoverCard,
    Elo,
    Jcb,
    Maestro,
    Mastercard,
    RuPay,
    Interac,
    Visa
}
