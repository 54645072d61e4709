/*
 * Starts the console as a Spring Boot application that scans both console package trees. It runs
 * one embedded, persistent Ignite node on the loopback address. That node is activated before the
 * container hands it to repositories, and every cache is created transactional. Once the context
 * is up, a runner starts the migration from MongoDB.
 */
package org.renvano.console;

import java.io.File;
import java.util.Collections;

import org.apache.ignite.Ignite;
import org.apache.ignite.Ignition;
import org.apache.ignite.cluster.ClusterState;
import org.apache.ignite.configuration.CacheConfiguration;
import org.apache.ignite.configuration.DataRegionConfiguration;
import org.apache.ignite.configuration.DataStorageConfiguration;
import org.apache.ignite.configuration.IgniteConfiguration;
import org.apache.ignite.console.migration.MigrationFromMongo;
import org.apache.ignite.spi.discovery.tcp.TcpDiscoverySpi;
import org.apache.ignite.spi.discovery.tcp.ipfinder.vm.TcpDiscoveryVmIpFinder;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

import static org.apache.ignite.cache.CacheAtomicityMode.TRANSACTIONAL;

/**
 * Start of the RenvaNo console.
 */
@SpringBootApplication(scanBasePackages = {"org.renvano.console", "org.apache.ignite.console"})
public class RenvaNoConsoleApplication {
    /**
     * @param args Arguments.
     */
    public static void main(String[] args) {
        // Spring builds the Ignite bean before any repository that needs it, and it closes the
        // node on shutdown through destroyMethod.
        SpringApplication.run(RenvaNoConsoleApplication.class, args);
    }

    /**
     * @param workDir Work directory of the node.
     * @return Embedded persistent Ignite node on 127.0.0.1, activated, every cache of it transactional.
     */
    @Bean(destroyMethod = "close")
    public Ignite ignite(@Value("${ignite.work-dir}") String workDir) {
        IgniteConfiguration cfg = new IgniteConfiguration()
            .setWorkDirectory(new File(workDir).getAbsolutePath())
            .setLocalHost("127.0.0.1")
            .setDiscoverySpi(new TcpDiscoverySpi()
                .setIpFinder(new TcpDiscoveryVmIpFinder().setAddresses(Collections.singleton("127.0.0.1:47500..47509"))))
            .setDataStorageConfiguration(new DataStorageConfiguration()
                .setDefaultDataRegionConfiguration(new DataRegionConfiguration().setPersistenceEnabled(true)))
            .setCacheConfiguration(new CacheConfiguration<>("*").setAtomicityMode(TRANSACTIONAL));

        Ignite ignite = Ignition.start(cfg);

        // A cluster with persistence enabled starts inactive, and its caches cannot be used until
        // it is activated; this call runs before the bean is returned, so every user gets an
        // active node.
        ignite.cluster().state(ClusterState.ACTIVE);

        return ignite;
    }

    /**
     * @param migration Migration from MongoDB.
     * @return Runner of the migration once the context is up.
     */
    @Bean
    public ApplicationRunner migrationRunner(MigrationFromMongo migration) {
        // The runner is called after the context has fully started, so the migration can use the
        // node and every repository.
        return args -> migration.migrate();
    }
}
