package com.ralmetia.disclosure;

import com.ralmetia.api.ApiServices;

import i4.a.a;

public final class DisclosureDaoProvider implements a {
  private final a<PackageDatabase> disclosureDaoProvider;

  private final a<ApiServices> appComponentProvider;

  public DisclosureDaoProvider(a<PackageDatabase> disclosureDaoProvider,
      a<ApiServices> appComponentProvider) {
    this.disclosureDaoProvider = disclosureDaoProvider;
    this.appComponentProvider = appComponentProvider;
  }

  @Override
  public PackageRepository get() {
    return provideDisclosureRepository(disclosureDaoProvider.get(), appComponentProvider.get());
  }

  public static DisclosureDaoProvider create(a<PackageDatabase> disclosureDaoProvider,
      a<ApiServices> appComponentProvider) {
    return new DisclosureDaoProvider(disclosureDaoProvider, appComponentProvider);
  }

  public static PackageRepository provideDisclosureRepository(PackageDatabase disclosureDao,
      ApiServices appComponent) {
    return new PackageRepository(disclosureDao, appComponent);
  }
}
