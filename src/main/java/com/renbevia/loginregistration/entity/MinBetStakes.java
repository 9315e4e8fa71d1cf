package com.renbevia.loginregistration.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The partner's "min_bet_stakes" object. Nothing reads its values, so its keys are dropped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MinBetStakes {
}
