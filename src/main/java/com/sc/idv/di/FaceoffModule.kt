/*
 * Fills ModuleRegistry with one shared instance per type for the biometric verification flow, each
 * keyed by its type and a null qualifier. Every block pairs a factory lambda with a containsKey
 * check, so an instance already in the registry is kept and its factory never runs. Factories pull
 * their dependencies back out of the same registry, which fixes the order: ExperienceUseCase,
 * BioFingerprintLauncher and MetaInfoProvider must exist before BioVerificationViewModel, and the
 * view model and BioVerificationLauncher must exist before BioVerificationActivity. A missing
 * dependency throws IllegalArgumentException naming the absent class.
 */
package com.sc.idv.di

import app.bio.BioFingerprintLauncher
import app.bio.BioVerificationLauncher
import app.bio.DeviceInfo
import app.bio.MetaInfoProvider
import com.sc.idv.BioVerificationActivity
import com.sc.idv.BioVerificationViewModel
import com.sc.idv.IdvRequestHandler
import com.sc.idv.domain.csl.repository.ExperienceRepository
import com.sc.idv.domain.usecases.ExperienceUseCase
import com.sc.idv.initializer.IdvInitializer
import ns.StringTable

// Each factory runs once when the module is built, unless its type is already registered.
val module: IdvDiModule = IdvDiModule().apply {
    // ExperienceRepository and DeviceInfo must already be registered, because this module
    // registers neither of them.
    val experienceUseCaseFactory: () -> ExperienceUseCase = {
        val repository = ModuleRegistry.registry[ExperienceRepository::class to null] as? ExperienceRepository
        val suffix = StringTable.get(19298)
        val prefix = StringTable.get(19299)
        if (repository == null) {
            // The message joins a StringTable prefix, the class, and a suffix, then the literal
            // text null for the qualifier.
            throw IllegalArgumentException(prefix + ExperienceRepository::class + suffix + null)
        }
        val deviceInfo = ModuleRegistry.registry[DeviceInfo::class to null] as? DeviceInfo
        if (deviceInfo == null) {
            throw IllegalArgumentException(prefix + DeviceInfo::class + suffix + null)
        }
        ExperienceUseCase(
            experienceRepository = repository,
            deviceInfoUtils = deviceInfo
        )
    }
    val experienceUseCaseKey = ExperienceUseCase::class to null
    if (!ModuleRegistry.registry.containsKey(experienceUseCaseKey)) {
        // The factory is called right away, so the registry holds the built object, and every
        // later lookup shares it.
        ModuleRegistry.registry[experienceUseCaseKey] = experienceUseCaseFactory()
    }

    // The launchers and MetaInfoProvider take no arguments, so they must simply be registered
    // before any factory below that reads them.
    val bioVerificationLauncherFactory: () -> BioVerificationLauncher = {
        BioVerificationLauncher()
    }
    val bioVerificationLauncherKey = BioVerificationLauncher::class to null
    if (!ModuleRegistry.registry.containsKey(bioVerificationLauncherKey)) {
        ModuleRegistry.registry[bioVerificationLauncherKey] = bioVerificationLauncherFactory()
    }

    val bioFingerprintLauncherFactory: () -> BioFingerprintLauncher = {
        BioFingerprintLauncher()
    }
    val bioFingerprintLauncherKey = BioFingerprintLauncher::class to null
    if (!ModuleRegistry.registry.containsKey(bioFingerprintLauncherKey)) {
        ModuleRegistry.registry[bioFingerprintLauncherKey] = bioFingerprintLauncherFactory()
    }

    val metaInfoProviderFactory: () -> MetaInfoProvider = {
        MetaInfoProvider()
    }
    val metaInfoProviderKey = MetaInfoProvider::class to null
    if (!ModuleRegistry.registry.containsKey(metaInfoProviderKey)) {
        ModuleRegistry.registry[metaInfoProviderKey] = metaInfoProviderFactory()
    }

    // Reads three earlier entries. Because of the as? casts, an entry of the wrong type fails with
    // the same exception as a missing one.
    val bioVerificationViewModelFactory: () -> BioVerificationViewModel = {
        val useCase = ModuleRegistry.registry[ExperienceUseCase::class to null] as? ExperienceUseCase
        val suffix = StringTable.get(19377)
        val prefix = StringTable.get(19378)
        if (useCase == null) {
            throw IllegalArgumentException(prefix + ExperienceUseCase::class + suffix + null)
        }
        val bioFingerprintLauncher =
            ModuleRegistry.registry[BioFingerprintLauncher::class to null] as? BioFingerprintLauncher
        if (bioFingerprintLauncher == null) {
            throw IllegalArgumentException(prefix + BioFingerprintLauncher::class + suffix + null)
        }
        val metaInfoProvider = ModuleRegistry.registry[MetaInfoProvider::class to null] as? MetaInfoProvider
        if (metaInfoProvider == null) {
            throw IllegalArgumentException(prefix + MetaInfoProvider::class + suffix + null)
        }
        BioVerificationViewModel(
            experienceUseCase = useCase,
            bioLauncher = bioFingerprintLauncher,
            ekycHandler = metaInfoProvider
        )
    }
    val bioVerificationViewModelKey = BioVerificationViewModel::class to null
    if (!ModuleRegistry.registry.containsKey(bioVerificationViewModelKey)) {
        ModuleRegistry.registry[bioVerificationViewModelKey] = bioVerificationViewModelFactory()
    }

    // Builds the activity from the registered view model and BioVerificationLauncher, so both
    // blocks above must have run first.
    val bioVerificationActivityFactory: () -> BioVerificationActivity = {
        val vm = ModuleRegistry.registry[BioVerificationViewModel::class to null] as? BioVerificationViewModel
        val suffix = StringTable.get(19351)
        val prefix = StringTable.get(19352)
        if (vm == null) {
            throw IllegalArgumentException(prefix + BioVerificationViewModel::class + suffix + null)
        }
        val bioVerificationLauncher =
            ModuleRegistry.registry[BioVerificationLauncher::class to null] as? BioVerificationLauncher
        if (bioVerificationLauncher == null) {
            throw IllegalArgumentException(prefix + BioVerificationLauncher::class + suffix + null)
        }
        BioVerificationActivity(
            viewModel = vm,
            idVerificationUtils = bioVerificationLauncher
        )
    }
    val bioVerificationActivityKey = BioVerificationActivity::class to null
    if (!ModuleRegistry.registry.containsKey(bioVerificationActivityKey)) {
        ModuleRegistry.registry[bioVerificationActivityKey] = bioVerificationActivityFactory()
    }

    // Stored under the IdvInitializer key but builds an IdvRequestHandler, so any lookup by
    // IdvInitializer gets that handler.
    val idvInitializerFactory: () -> IdvInitializer = {
        val launcher = ModuleRegistry.registry[BioVerificationLauncher::class to null] as? BioVerificationLauncher
        if (launcher == null) {
            throw IllegalArgumentException(
                StringTable.get(19325) + BioVerificationLauncher::class + StringTable.get(19326) + null
            )
        }
        IdvRequestHandler(
            idVerificationUtils = launcher
        )
    }
    val idvInitializerKey = IdvInitializer::class to null
    if (!ModuleRegistry.registry.containsKey(idvInitializerKey)) {
        ModuleRegistry.registry[idvInitializerKey] = idvInitializerFactory()
    }
}
