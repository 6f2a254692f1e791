/*
 * Fetches the store catalogue, a list of categories that each hold listings, and searches it for a
 * single listing. Both lookups report through abstract callback classes.
 */
package com.swarmconnect;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SwarmStore implements Serializable
{
	public static void getListingById(final int listingId, final GotStoreListingCB cb)
	{
		// A null callback returns before any request is made.
		if (cb == null)
			return;

		getStore(new GotSwarmStoreCB()
		{
			@Override
			public void gotStore(SwarmStore store)
			{
				if ( (store == null) || (store.categories == null) )
				{
					cb.gotStoreListing(null);
					return;
				}

				// Searches category by category, then listing by listing. The first listing whose
				// id matches wins, and null categories, null listing lists and null listings are
				// skipped. A missing store or no match gives null.
				for (SwarmStoreCategory cat : store.categories)
				{
					if (cat == null || cat.listings == null)
						continue;

					for (SwarmStoreListing listing : cat.listings)
					{
						if (listing == null)
							continue;

						if (listing.id == listingId)
						{
							cb.gotStoreListing(listing);
							return;
						}
					}
				}

				cb.gotStoreListing(null);
			}
		});
	}

	public static void getStore( final GotSwarmStoreCB cb)
	{
		final StoreRequest storeRequest = new StoreRequest();
		storeRequest.cb = new APICall.APICallback()
		{
			@Override
			public void gotAPI(APICall call)
			{
				final StoreRequest request = (StoreRequest)call;

				if(cb != null)
					cb.gotStore(request.store);
			}
			@Override
			public void requestFailed()
			{
				// A failed request is reported as a null store, which getListingById handles the
				// same way as an empty result.
				if(cb != null)
					cb.gotStore(null);
			}
		};
		storeRequest.run();
	}

	public abstract static class GotSwarmStoreCB
	{
		public abstract void gotStore(SwarmStore store);
	}

	public abstract static class GotStoreListingCB
	{
		public abstract void gotStoreListing(SwarmStoreListing listing);
	}

	public List<SwarmStoreCategory> categories = new ArrayList<SwarmStoreCategory>();
}
