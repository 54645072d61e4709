package org.apache.ignite.console.repositories;

import org.springframework.stereotype.Repository;

/**
 * Repository to work with activities.
 */
@Repository
public class ActivitiesRepository {
}
