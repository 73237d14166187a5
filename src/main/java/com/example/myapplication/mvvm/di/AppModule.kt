/*
 * Declares the Koin dependency graph: one module supplies screen view models and another supplies
 * the local database and its DAOs. View models are built with no-argument constructors, so none
 * draws on the graph. The database is one Koin single, and each DAO single reaches it through
 * get(). The combined list is what gets loaded when Koin starts.
 */
package com.example.myapplication.mvvm.di

import com.example.myapplication.local.AppDatabase
import com.example.myapplication.mvvm.viewmodel.ChargeRecordViewModel
import com.example.myapplication.mvvm.viewmodel.CoinChargeViewModel
import com.example.myapplication.mvvm.viewmodel.FeedbackViewModel
import com.example.myapplication.mvvm.viewmodel.LikeDetailViewModel
import com.example.myapplication.mvvm.viewmodel.LikeViewModel
import com.example.myapplication.mvvm.viewmodel.LoginOffViewModel
import com.example.myapplication.mvvm.viewmodel.LoginViewModel
import com.example.myapplication.mvvm.viewmodel.MainViewModel
import com.example.myapplication.mvvm.viewmodel.MineViewModel
import com.example.myapplication.mvvm.viewmodel.MoneyRemainViewModel
import com.example.myapplication.mvvm.viewmodel.NormalCategoryViewModel
import com.example.myapplication.mvvm.viewmodel.PlayHouseViewModel
import com.example.myapplication.mvvm.viewmodel.RecommendViewModel
import com.example.myapplication.mvvm.viewmodel.SearchHistoryViewModel
import com.example.myapplication.mvvm.viewmodel.SetViewModel
import com.example.myapplication.mvvm.viewmodel.SplashViewModel
import com.example.myapplication.mvvm.viewmodel.VipChargeViewModel
import com.example.myapplication.mvvm.viewmodel.WatchRecordViewmodel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import com.example.myapplication.mvvm.viewmodel.H5ViewModel

@JvmField
val viewModelModule: Module = module {
    // Koin's viewModel definitions hand out instances scoped to the requesting
    // ViewModelStoreOwner, so each screen gets its own and rotation keeps it.
    viewModel { MainViewModel() }
    viewModel { H5ViewModel() }
    viewModel { RecommendViewModel() }
    viewModel { LikeDetailViewModel() }
    viewModel { LikeViewModel() }
    viewModel { SearchHistoryViewModel() }
    viewModel { LoginViewModel() }
    viewModel { MineViewModel() }
    viewModel { PlayHouseViewModel() }
    viewModel { NormalCategoryViewModel() }
    viewModel { WatchRecordViewmodel() }
    viewModel { SetViewModel() }
    viewModel { MoneyRemainViewModel() }
    viewModel { ChargeRecordViewModel() }
    viewModel { VipChargeViewModel() }
    viewModel { CoinChargeViewModel() }
    viewModel { LoginOffViewModel() }
    viewModel { FeedbackViewModel() }
    viewModel { SplashViewModel() }
}

@JvmField
val localModule: Module = module {
    // androidContext() only resolves if the Android context was supplied when Koin started;
    // otherwise creating this single throws.
    single { AppDatabase.getInstance(androidContext()) }
    // Both DAOs come from the single AppDatabase above, so they share one database instance.
    single { get<AppDatabase>().searchHistoryDao() }
    single { get<AppDatabase>().videoProgressDao() }
}

/**
 * Passing this list when Koin starts makes both modules' definitions available.
 */
val modules: List<Module> = listOf(viewModelModule, localModule)
