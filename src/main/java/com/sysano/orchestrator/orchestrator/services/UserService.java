/*
 * Empty Spring service bean with no fields or methods.
 */
package com.sysano.orchestrator.orchestrator.services;

import org.springframework.stereotype.Service;

@Service
public class UserService {
}
