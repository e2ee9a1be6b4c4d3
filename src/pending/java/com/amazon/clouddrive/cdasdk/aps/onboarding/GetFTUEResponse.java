/*
 * Reply to the FTUE fetch, bound by Jackson from a JSON object whose keys storagePanel,
 * enhancedSearchBanner, learnMoreUrl, accountFeatures, customerMessages and accountSettings map to
 * fields with longer Java names. Lombok generates the getters and, through callSuper, equality
 * that also covers the APSOutput state. The hand-written setters carry the JSON keys, and Jackson
 * fills fields through them. A key missing from the reply leaves its field null.
 */
package com.amazon.clouddrive.cdasdk.aps.onboarding;

import com.amazon.clouddrive.cdasdk.aps.account.AccountFeaturesOutput;
import com.amazon.clouddrive.cdasdk.aps.account.AccountSettingsOutput;
import com.amazon.clouddrive.cdasdk.aps.common.APSOutput;
import com.amazon.clouddrive.cdasdk.aps.message.CustomerMessageOutput;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data @EqualsAndHashCode(callSuper = true) public class GetFTUEResponse extends APSOutput {
  @JsonProperty("storagePanel")
  private StoragePanelOutput storagePanelOutput;
  @JsonProperty("enhancedSearchBanner")
  private EnhancedSearchBannerOutput enhancedSearchBannerOutput;
  /**
   * This top-level learnMoreUrl is separate from the one inside the enhanced search banner object;
   * each is read from its own level of the JSON.
   */
  @JsonProperty("learnMoreUrl")
  private String learnMoreUrl;
  @JsonProperty("accountFeatures")
  private AccountFeaturesOutput accountFeaturesOutput;
  @JsonProperty("customerMessages")
  private CustomerMessageOutput customerMessageOutput;
  @JsonProperty("accountSettings")
  private AccountSettingsOutput accountSettingsOutput;

  @JsonProperty("accountFeatures")
  public void setAccountFeaturesOutput(AccountFeaturesOutput accountFeaturesOutput) {
    this.accountFeaturesOutput = accountFeaturesOutput;
  }

  @JsonProperty("accountSettings")
  public void setAccountSettingsOutput(AccountSettingsOutput accountSettingsOutput) {
    this.accountSettingsOutput = accountSettingsOutput;
  }

  @JsonProperty("customerMessages")
  public void setCustomerMessageOutput(CustomerMessageOutput customerMessageOutput) {
    this.customerMessageOutput = customerMessageOutput;
  }

  @JsonProperty("enhancedSearchBanner")
  public void setEnhancedSearchBannerOutput(
      EnhancedSearchBannerOutput enhancedSearchBannerOutput) {
    this.enhancedSearchBannerOutput = enhancedSearchBannerOutput;
  }

  @JsonProperty("learnMoreUrl")
  public void setLearnMoreUrl(String learnMoreUrl) {
    this.learnMoreUrl = learnMoreUrl;
  }

  @JsonProperty("storagePanel")
  public void setStoragePanelOutput(StoragePanelOutput storagePanelOutput) {
    this.storagePanelOutput = storagePanelOutput;
  }
}
