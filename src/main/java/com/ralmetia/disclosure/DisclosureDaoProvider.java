/*
 * Provides a PackageRepository built from a PackageDatabase and an ApiServices instance. get pulls
 * one value from each stored Provider and passes both to provideDisclosureRepository, which
 * constructs the repository. create and the constructor only keep the providers, so nothing is
 * resolved until get runs. Unlike the raw Provider classes nearby, this one is typed as
 * Provider<PackageRepository>.
 */
package com.ralmetia.disclosure;

import com.ralmetia.api.ApiServices;

import javax.inject.Provider;

public final class DisclosureDaoProvider implements Provider<PackageRepository> {
  private final Provider<PackageDatabase> disclosureDaoProvider;

  private final Provider<ApiServices> appComponentProvider;

  public DisclosureDaoProvider(Provider<PackageDatabase> disclosureDaoProvider,
      Provider<ApiServices> appComponentProvider) {
    this.disclosureDaoProvider = disclosureDaoProvider;
    this.appComponentProvider = appComponentProvider;
  }

  @Override
  public PackageRepository get() {
    return provideDisclosureRepository(disclosureDaoProvider.get(), appComponentProvider.get());
  }

  public static DisclosureDaoProvider create(Provider<PackageDatabase> disclosureDaoProvider,
      Provider<ApiServices> appComponentProvider) {
    return new DisclosureDaoProvider(disclosureDaoProvider, appComponentProvider);
  }

  public static PackageRepository provideDisclosureRepository(PackageDatabase disclosureDao,
      ApiServices appComponent) {
    return new PackageRepository(disclosureDao, appComponent);
  }
}
