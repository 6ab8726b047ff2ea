/*
 * Implements IVeridiumSDK for one model and its tag. The constructor requires a model with a
 * context, then validates the model's license through LicensingWrapper and throws LicenseException
 * unless the status is accepted, and only then indexes the configured components by UID. The
 * intent methods all go through newAggregateIntent, which targets BiometricsAggregateActivity and
 * carries the requested component ids and the instance tag. getProvisionList keeps the
 * platform-supported components and resolves their dependencies through
 * validateBiometricDependencies and getParsedProvisionList. The public init(List) is a separate
 * path that hands further licenses to modules registered in VeridiumSDK.
 */
package com.drateria.sdk;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.drateria.sdk.activities.BiometricsAggregateActivity;
import com.drateria.sdk.internal.licensing.domain.model.License;
import com.drateria.sdk.licensing.ILicensingListener;
import com.drateria.sdk.licensing.LicensingManager;
import com.drateria.sdk.licensing.LicensingService;
import com.drateria.sdk.licensing.LicensingWrapper;
import com.drateria.sdk.licensing.exception.LicenseException;
import com.drateria.sdk.log.Timber;
import com.drateria.sdk.model.biometrics.engine.processing.matching.IBiometricMatcher;
import com.drateria.sdk.model.domain.LicenseStatus;
import com.drateria.sdk.model.domain.MetaBiometricComponent;
import com.drateria.sdk.model.exception.SDKInitializationException;
import com.drateria.sdk.model.help.MetaBiometricsOrderHelper;
import com.drateria.sdk.model.help.StringHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import ns.StringTable;

public final class VeridiumSDKImpl implements IVeridiumSDK
{
	private final Context mContext;
	private IVeridiumSDKModel mModel;
	/**
	 * Filled once in init(). resolveComponent and getProvisionList return new
	 * MetaBiometricComponent objects built from these entries instead of the entries themselves.
	 */
	private Hashtable<String, MetaBiometricComponent> mComponents;
	private final static String VERSION_NAME = null;
	private final static String VERSION_CODE = null;
	/**
	 * Written by validateLicence and read by checkLicenceBeforeMethodCall.
	 */
	private LicenseStatus licenseResult;
	private IBiometricMatcher mBiometricMatcher;
	private final String instanceTag;
	private final static String LOG_TAG;

	static {
		StringTable.init(VeridiumSDKImpl.class, 136);
		LOG_TAG = IVeridiumSDK.class.getName();
	}

	/**
	 * Each license's features are parsed as a License JSON object. A license whose name matches
	 * the StringTable value goes to the enforcer's validateLicence, and that result is not kept.
	 * Any other license is matched to a registered module by name; names with no module are
	 * ignored, and a module's initialization failure is logged while the loop moves on. A null
	 * list throws NullPointerException.
	 */
	@Override
	public synchronized void init(List<String> licenses) throws LicenseException {
		LicensingService licenseEnforcer = LicensingManager.getInstance(mContext);
		Gson gson = new Gson();

		// getModules returns a copy, so modules registered during this loop are not seen.
		Map<String, IVeridiumSDKModuleInitializer> modules = VeridiumSDK.getModules();
		for (String licence : licenses) {

			String features = licenseEnforcer.extractLicenceFeatures(licence);

			License license = gson.fromJson(features, License.class);

			if (StringTable.get(21039).equals(license.name)) {
				licenseEnforcer.validateLicence(licence);
				continue;
			}

			IVeridiumSDKModuleInitializer module = modules.get(license.name);
			if (module != null) {
				module.setLicense(licence);
				try {
					module.initializeModule(mContext);
				} catch (SDKInitializationException e) {
					Timber.w(e, StringTable.get(21040), module.getId(), module.getVersion());
				}
			}
		}
	}

    /**
     * The license is checked before the configuration is read, so an invalid license throws before
     * any components are detected.
     */
    private void init() throws LicenseException {
        validateLicence(mModel.getLicense());
        checkLicenceBeforeMethodCall();

        MetaBiometricComponent[] parsedComponents = mModel.getConfiguration().detectComponents();
        // A later component with a duplicate UID replaces the earlier one.
        mComponents = new Hashtable<>(parsedComponents.length);
        for (MetaBiometricComponent mbc : parsedComponents) {
            mComponents.put(mbc.getUID(), mbc);
        }
    }
	
	public VeridiumSDKImpl(IVeridiumSDKModel model) throws LicenseException
	{
		if (model == null)
		{
			throw new IllegalArgumentException(StringTable.get(21019));
		}
		mContext = model.getContext();
		if (mContext == null)
		{
			throw new IllegalArgumentException(StringTable.get(21018));
		}
		instanceTag = model.getTag();
		mModel = model;
        // init() may throw LicenseException, so the constructor fails and the caller never
        // receives an instance with a rejected license.
        init();
	}

    private void checkLicenceBeforeMethodCall() throws LicenseException {
        LicenseStatus licenceResult = licenseResult;
        // Accepts only SUCCESS_WITH_GRACE, SUCCESS and ALREADY_INITIALIZED; the exception message
        // includes the status code.
        if (licenceResult != LicenseStatus.SUCCESS_WITH_GRACE
                && licenceResult != LicenseStatus.SUCCESS
                && licenceResult != LicenseStatus.ALREADY_INITIALIZED) {
            throw new LicenseException(StringTable.get(21020) + licenseResult.getCode());
        }
    }
	
	/**
	 * Returns true when mbc's dependency UID is already in provisionList, and false when it is
	 * not. A required component that depends on an optional one throws. For example, a required B
	 * depending on an optional A throws, while an optional B depending on a required A passes.
	 */
	private boolean componentHasValidDependency(final MetaBiometricComponent mbc, final List<MetaBiometricComponent> provisionList) throws SDKInitializationException
	{
		for (final MetaBiometricComponent next : provisionList)
		{
			if (mbc.getDependency().equals(next.getUID()))
			{
				if (next.isOptional() && !mbc.isOptional())
				{
					throw new SDKInitializationException(StringTable.get(21021) + mbc.getUID() + StringTable.get(21022) + next.getUID() + StringTable.get(21023));
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Repeats until every dependent component is placed. When the dependency is in the list, the
	 * dependent is appended after it; when it is not, a copy of the dependency from mComponents
	 * goes first, and an unknown dependency throws. Removing index i skips the next element in
	 * that pass, and the outer while loop picks it up on a later pass.
	 */
	private List<MetaBiometricComponent> getParsedProvisionList(List<MetaBiometricComponent> provisionList, final List<MetaBiometricComponent> missedMBCList, boolean ignoreDependencies) throws SDKInitializationException
	{
		while(missedMBCList.size() > 0)
		{
			for(int i = 0; i < missedMBCList.size(); i++)
			{
				final MetaBiometricComponent mbc = missedMBCList.get(i);
				
				boolean hasValidDependency = componentHasValidDependency(mbc, provisionList);
				if(hasValidDependency)
				{
					provisionList.add(mbc);
					missedMBCList.remove(i);
					// Worked case: A has no dependency and B depends on A, giving [A] and [B]. B
					// is appended to make [A, B]; with ignoreDependencies set, A is then removed,
					// leaving [B].
					if(ignoreDependencies)
					{
						for(int j = 0; j < provisionList.size(); j++)
						{
							String uId = provisionList.get(j).getUID();
							
							if (mbc.getDependency().equals(uId)) {
								provisionList.remove(j);
							}
						}
					}
				} else
				{
					final String dependencyUID = mbc.getDependency();
					if (mComponents.containsKey(dependencyUID))
					{
						// With ignoreDependencies set, the dependency is not added at all.
						if(!ignoreDependencies)
							provisionList.add(new MetaBiometricComponent(mComponents.get(dependencyUID)));
						provisionList.add(mbc);
						missedMBCList.remove(i);
					} else
					{
						throw new SDKInitializationException(StringTable.get(21024) + mbc.getDependency() + StringTable.get(21025) + mbc.getUID() + StringTable.get(21026));
					}
				}
			}
		}
		
		return provisionList;
	}
	
	/**
	 * A constant from StringTable, not read from VERSION_CODE.
	 */
	public static String getVersionCode()
	{
		return StringTable.get(21027);
	}

	/**
	 * Creates an intent for the aggregate biometrics activity with the given action and components.
	 *
	 * @param aAction action
	 * @param components component ids, may be null or empty
	 * @return the intent targeting {@link BiometricsAggregateActivity}
	 */
	private Intent newAggregateIntent(final String aAction, final String[] components)
	{
		Intent aIntent = new Intent(aAction);
		// A null or empty array adds no component extra, and the extra is skipped when the tag is
		// null, as it is for the singleton's model.
		if(components != null && components.length > 0)
		{
			aIntent.putExtra(StringTable.get(12168), components);
		}
		if (instanceTag != null)
		{
			aIntent.putExtra(StringTable.get(12152), instanceTag);
		}
		// Makes the intent explicit for the aggregate activity within this app's context.
		aIntent.setClass(mContext, BiometricsAggregateActivity.class);
		return aIntent;
	}

	/**
	 * Components with a null or blank dependency form the starting list; all others must be
	 * resolved against it.
	 */
	private List<MetaBiometricComponent> validateBiometricDependencies(List<MetaBiometricComponent> allProvisionedMBC, boolean ignoreDependencies) throws SDKInitializationException
	{
		List<MetaBiometricComponent> doMBCList = new ArrayList<>();
		List<MetaBiometricComponent> missedMBCList = new ArrayList<>();
		
		for (MetaBiometricComponent mbc : allProvisionedMBC)
		{
			if (StringHelper.isNullOrWhiteSpace(mbc.getDependency()))
			{
				doMBCList.add(mbc);
			} else
			{
				missedMBCList.add(mbc);	
			}	
		}
		
		return getParsedProvisionList(doMBCList, missedMBCList, ignoreDependencies);
	}
	

	private void validateLicence(final String licence) throws LicenseException
	{
		// Rejects a null license, or one that trims to the StringTable value, before the wrapper
		// is called.
		if (licence == null || StringTable.get(21030).equals(licence.trim()))
		{
			throw new LicenseException(StringTable.get(21031));
		}

		ILicensingListener licListener = new ILicensingListener() {
			@Override
			public void onSuccess(String name, String type) {
				new StringBuilder().append(StringTable.get(2410)).append(name);
				new StringBuilder().append(StringTable.get(2411)).append(type);
			}
		};
		// The status comes only from the wrapper's return code. The listener builds strings it
		// never uses.
		licenseResult = LicenseStatus.resolve(LicensingWrapper.validateLicence(mContext, licence, licListener));
	}

	@Override
	public Intent abort(String stepComponent)
	{
		Intent aIntent = newAggregateIntent(StringTable.get(21032), null);
		// With FLAG_ACTIVITY_CLEAR_TOP, an existing BiometricsAggregateActivity in the task is
		// brought forward and any activities above it are finished.
		aIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		return aIntent;
	}

	@Override
	public Intent authenticate(String... components)
	{
		return newAggregateIntent(StringTable.get(21033), components);
	}
	
	@Override
	public Intent authenticateExport(String... components)
	{
		return newAggregateIntent(StringTable.get(21034), components);
	}
	
	@Override
	public Intent enroll(String... components)
	{
		return newAggregateIntent(StringTable.get(21035), components);
	}
	
	@Override
	public Intent enrollExport(String... components)
	{
		return newAggregateIntent(StringTable.get(21036), components);
	}

	@Override
	public Intent export(String... components)
	{
		return newAggregateIntent(StringTable.get(21037), components);
	}

	@Override
	public String[] getAvailableAuthenticatorIds(boolean enrolledOnly)
	{
		final List<String> authenticatorIdList = new ArrayList<>();

		for (MetaBiometricComponent component : Collections.list(mComponents.elements()))
		{
			try
			{
				// Platform support is always required; enrollment support is checked only when
				// enrolledOnly is true. A component whose check throws is left out after its stack
				// trace is printed.
				if (component.validatePlatformSupport() &&
						(!enrolledOnly || component.validateEnrollmentSupport())) {
					authenticatorIdList.add(component.getUID());
				}
			} catch (SDKInitializationException e)
			{
				e.printStackTrace();
			}
		}
		final String[] result = new String[authenticatorIdList.size()];
		
		return authenticatorIdList.toArray(result);
	}
	
	@Override
	public IBiometricMatcher getBiometricMatcher()
	{
		return mBiometricMatcher;
	}

	public IVeridiumSDKModel getModel()
	{
		return mModel;
	}

	public MetaBiometricComponent[] getProvisionList(String[] components, boolean ignoreDependencies) throws SDKInitializationException
	{
		List<MetaBiometricComponent> allProvisionedMBC;
		
		boolean isCustomComponentsList = false;
		
		// Requested ids keep their requested order; ids that are unknown or lack platform support
		// are dropped without error.
		if(components != null && components.length > 0)
		{
			allProvisionedMBC = new ArrayList<>(components.length);
			for(String uid : components)
			{
				final MetaBiometricComponent custom = mComponents.get(uid);
				if(custom != null && custom.validatePlatformSupport())
				{
					allProvisionedMBC.add(new MetaBiometricComponent(custom));
				}
			}
			isCustomComponentsList = true;
		} else 
		{
			allProvisionedMBC = new ArrayList<>(mComponents.size());
			for (MetaBiometricComponent mbc : Collections.list(mComponents.elements()))
			{
				if(mbc.validatePlatformSupport())
				{
					allProvisionedMBC.add(new MetaBiometricComponent(mbc));
				}
			}
		}

		List<MetaBiometricComponent> resultComponents = validateBiometricDependencies(allProvisionedMBC, ignoreDependencies);

		MetaBiometricComponent[] result = new MetaBiometricComponent[resultComponents.size()];
		for (int i = 0; i < resultComponents.size(); i++)
		{
			result[i] = resultComponents.get(i);
		}
		
		// Only the full list is sorted, since Hashtable enumeration order is unspecified; an
		// explicit list keeps the caller's order.
		if(!isCustomComponentsList)
		{
			result = MetaBiometricsOrderHelper.sortComponents(result);
		}

		return result;
	}
	
	@Override
	public String getVersionName()
	{
		return StringTable.get(21038);
	}

	@Override
	public MetaBiometricComponent resolveComponent(String componentId)
	{
		// Returns null for an unknown id; a null id throws NullPointerException from Hashtable.
		if (mComponents.containsKey(componentId))
		{
			return new MetaBiometricComponent(mComponents.get(componentId));
		}	
		
		return null;
	}

	@Override
	public void setBiometricMatcher(IBiometricMatcher bioMatcher)
	{
		// Stored without any license check; getBiometricMatcher returns null until this is called.
		mBiometricMatcher = bioMatcher;	
	}
}
