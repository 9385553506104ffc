package app.rate

import owner.RateOwner
import repository.RateRepository

/**
 * Pairs an optional owner, which may be null, with a required repository.
 */
class RateHolder(
    val owner: RateOwner?,
    val rateRepository: RateRepository
)
