/*
 * Supplies fixed privacy-policy and terms-of-use addresses by overriding the two URL getters;
 * open, so subclasses can override either again.
 */
package com.evdarix.app.model.configuration.generated

import com.evdarix.lib.mlkc.model.legal.KSLegalConfiguration

open class BaseLegalConfiguration : KSLegalConfiguration() {

    override fun privacyPolicyUrl(): String? {
        return "https://www.publisher.example/privacy/"
    }

    override fun termsOfUseUrl(): String? {
        return "https://www.publisher.example/terms-of-use/"
    }

}
